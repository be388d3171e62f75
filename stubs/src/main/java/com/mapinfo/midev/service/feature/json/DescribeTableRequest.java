// Stand-in for the engine class DescribeTableRequest: asks for the metadata of a named table (REST). Not the product's code.
package com.mapinfo.midev.service.feature.json;

import java.io.Serializable;

public class DescribeTableRequest implements Serializable {
    private String tableName;
    private String locale;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
