// Stand-in for the engine class ListTableNamesRequest: asks for the named tables of the repository, of one kind or all.
// Not the product's code.
package com.mapinfo.midev.service.feature;

import com.mapinfo.midev.feature.service.TableType;

import java.io.Serializable;

public class ListTableNamesRequest implements Serializable {
    private String locale;
    private TableType tableType;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public TableType getTableType() {
        return tableType;
    }

    public void setTableType(TableType tableType) {
        this.tableType = tableType;
    }
}
