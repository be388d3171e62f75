// Stand-in for the engine class LineChartLayer: a JSON layer of line charts of a table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class LineChartLayer extends TableLayer {
}
