// Stand-in for the engine class JDBCDataSourceDefinition: a database connection definition and the provider for it. Not the product's code.
package com.mapinfo.midev.dp.jdbc;

import com.mapinfo.midev.data.IDataSourceDefinition;
import com.mapinfo.midev.dbms.jdbc.IJDBCConnectionDefinition;

public class JDBCDataSourceDefinition implements IDataSourceDefinition {
    private final IJDBCDataProvider provider;
    private final IJDBCConnectionDefinition connectionDefinition;

    public JDBCDataSourceDefinition(IJDBCDataProvider provider, IJDBCConnectionDefinition connectionDefinition) {
        this.provider = provider;
        this.connectionDefinition = connectionDefinition;
    }

    @Override
    public IJDBCDataProvider getDataProvider() {
        return provider;
    }

    public IJDBCConnectionDefinition getConnectionDefinition() {
        return connectionDefinition;
    }
}
