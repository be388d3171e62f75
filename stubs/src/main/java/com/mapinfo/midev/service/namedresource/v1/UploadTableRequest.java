// Stand-in for the engine class UploadTableRequest: copies the rows of a named table into a new table of a named connection's database (or of the engine's) and defines a named table over it. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class UploadTableRequest implements Serializable {
    private String sourcePath;
    private String connectionPath;
    private String tableName;
    private String namedTablePath;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getConnectionPath() {
        return connectionPath;
    }

    public void setConnectionPath(String connectionPath) {
        this.connectionPath = connectionPath;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getNamedTablePath() {
        return namedTablePath;
    }

    public void setNamedTablePath(String namedTablePath) {
        this.namedTablePath = namedTablePath;
    }
}
