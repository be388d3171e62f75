// Stand-in for the engine class GeoJSONDataSource: uploaded data that is a GeoJSON file. Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

public class GeoJSONDataSource extends AbstractDataSource {
}
