// Stand-in for the engine class BarLayer: a JSON layer of bar charts of a table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class BarLayer extends TableLayer {
}
