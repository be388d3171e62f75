// Stand-in for the engine class DataSourceDefinition: a named data source (name and id are not kept): its table definition and (for databases) its named connection. Not the product's code.
package com.mapinfo.midev.xml.mws;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.data.ITableDefinition;

public class DataSourceDefinition {
    private final ITableDefinition tableDefinition;
    private final NamedConnection connection;

    public DataSourceDefinition(String name, ITableDefinition tableDefinition, NamedConnection connection, String id) {
        this.tableDefinition = tableDefinition;
        this.connection = connection;
    }

    public ITableDefinition getTableDefinition() {
        return tableDefinition;
    }

    public NamedConnection getConnection() {
        return connection;
    }
}
