// Stand-in for the engine class ShapeDataSource: uploaded data that is a shapefile. Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

public class ShapeDataSource extends AbstractDataSource {
}
