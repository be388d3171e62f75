// Stand-in for the engine class TABDataSource: uploaded data that is a MapInfo TAB table. Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

public class TABDataSource extends AbstractDataSource {
}
