// Stand-in for the engine class DescribeNamedTablesRequest: asks for the metadata of several named tables.
// Not the product's code.
package com.mapinfo.midev.service.feature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescribeNamedTablesRequest implements Serializable {
    private List<String> namedTables = new ArrayList<>();
    private String locale;

    public List<String> getNamedTables() {
        return namedTables;
    }

    public void setNamedTables(List<String> namedTables) {
        this.namedTables = namedTables;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
