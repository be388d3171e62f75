// Stand-in for the engine class PieLayer: a layer of pie charts of a table. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class PieLayer extends TableLayer {
}
