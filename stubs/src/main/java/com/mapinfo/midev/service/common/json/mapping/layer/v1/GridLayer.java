// Stand-in for the engine class GridLayer: a JSON layer of a grid table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class GridLayer extends TableLayer {
}
