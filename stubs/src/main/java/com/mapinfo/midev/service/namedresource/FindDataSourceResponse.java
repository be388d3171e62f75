// Stand-in for the engine class FindDataSourceResponse: the named tables whose data source is the one asked for. Not the product's code.
package com.mapinfo.midev.service.namedresource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindDataSourceResponse implements Serializable {
    private String dataSource;
    private final List<String> namedTables = new ArrayList<>();

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public List<String> getNamedTables() {
        return namedTables;
    }
}
