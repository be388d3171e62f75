// Stand-in for the engine class DescribeTableRequest: asks for the metadata of a table. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import com.mapinfo.midev.service.table.v1.Table;

public class DescribeTableRequest extends FeatureServiceRequest {
    private Table table;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }
}
