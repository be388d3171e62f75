// Stand-in for the engine class GridLayer: a layer of a grid table. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GridLayer extends TableLayer {
}
