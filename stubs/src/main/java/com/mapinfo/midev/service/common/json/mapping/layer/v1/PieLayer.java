// Stand-in for the engine class PieLayer: a JSON layer of pie charts of a table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class PieLayer extends TableLayer {
}
