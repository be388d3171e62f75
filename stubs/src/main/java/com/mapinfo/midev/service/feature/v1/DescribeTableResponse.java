// Stand-in for the engine class DescribeTableResponse: the metadata of a table. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;

public class DescribeTableResponse implements Serializable {
    private String id;
    private TableMetadata tableMetadata;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TableMetadata getTableMetadata() {
        return tableMetadata;
    }

    public void setTableMetadata(TableMetadata tableMetadata) {
        this.tableMetadata = tableMetadata;
    }
}
