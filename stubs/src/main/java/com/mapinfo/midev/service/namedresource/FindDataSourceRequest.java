// Stand-in for the engine class FindDataSourceRequest: names a data source (a file name, or the end of one, or a database table name) to find the named tables of. Not the product's code.
package com.mapinfo.midev.service.namedresource;

import java.io.Serializable;

public class FindDataSourceRequest implements Serializable {
    private String dataSource;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
