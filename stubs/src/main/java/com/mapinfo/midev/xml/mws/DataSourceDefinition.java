// Stand-in for the engine class DataSourceDefinition: a named data source: its table definition and (for databases) its named connection. Not the product's code.
package com.mapinfo.midev.xml.mws;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.data.ITableDefinition;

public class DataSourceDefinition {
    private final String name;
    private final ITableDefinition tableDefinition;
    private final NamedConnection connection;
    private final String id;

    public DataSourceDefinition(String name, ITableDefinition tableDefinition, NamedConnection connection, String id) {
        this.name = name;
        this.tableDefinition = tableDefinition;
        this.connection = connection;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public ITableDefinition getTableDefinition() {
        return tableDefinition;
    }

    public NamedConnection getConnection() {
        return connection;
    }

    public String getId() {
        return id;
    }
}
