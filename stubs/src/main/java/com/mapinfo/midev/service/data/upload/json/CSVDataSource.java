// Stand-in for the engine class CSVDataSource: uploaded data that is a CSV file. Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

public class CSVDataSource extends AbstractDataSource {
}
