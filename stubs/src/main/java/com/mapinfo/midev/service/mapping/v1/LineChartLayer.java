// Stand-in for the engine class LineChartLayer: a layer of line charts of a table. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class LineChartLayer extends TableLayer {
}
