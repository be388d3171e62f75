// Stand-in for the engine class DataSourceDefinitionEx: a data source definition (with the table opened from it, unused here). Not the product's code.
package com.mapinfo.midev.xml.mws;

import com.mapinfo.midev.data.IConnection;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.ITableDefinition;

public class DataSourceDefinitionEx {
    private final DataSourceDefinition definition;

    public DataSourceDefinitionEx(DataSourceDefinition definition, ITable table) {
        this.definition = definition;
    }

    public ITableDefinition getTableDefinition() {
        return definition.getTableDefinition();
    }

    public IConnection getConnection() {
        return definition.getConnection();
    }
}
