// Stand-in for the engine class DescribeTablesResponse: the metadata of one named table, or why it could not be
// described. Not the product's code.
package com.mapinfo.midev.service.feature;

import com.mapinfo.midev.service.feature.v1.TableMetadata;

import java.io.Serializable;

public class DescribeTablesResponse implements Serializable {
    private String name;
    private String errorMessage;
    private TableMetadata tableMetadata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public TableMetadata getTableMetadata() {
        return tableMetadata;
    }

    public void setTableMetadata(TableMetadata tableMetadata) {
        this.tableMetadata = tableMetadata;
    }
}
