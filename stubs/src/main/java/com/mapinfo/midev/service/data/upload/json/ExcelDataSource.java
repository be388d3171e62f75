// Stand-in for the engine class ExcelDataSource: uploaded data that is a Excel workbook. Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

public class ExcelDataSource extends AbstractDataSource {
}
