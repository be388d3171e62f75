// Stand-in for the engine class BarLayer: a layer of bar charts of a table. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class BarLayer extends TableLayer {
}
