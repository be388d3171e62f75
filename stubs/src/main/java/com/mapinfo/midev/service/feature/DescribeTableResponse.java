// Stand-in for the engine class DescribeTableResponse: the metadata of a table. Not the product's code.
package com.mapinfo.midev.service.feature;

import com.mapinfo.midev.service.feature.v1.TableMetadata;

import java.io.Serializable;

public class DescribeTableResponse implements Serializable {
    private TableMetadata tableMetaData;

    public TableMetadata getTableMetaData() {
        return tableMetaData;
    }

    public void setTableMetaData(TableMetadata tableMetaData) {
        this.tableMetaData = tableMetaData;
    }
}
