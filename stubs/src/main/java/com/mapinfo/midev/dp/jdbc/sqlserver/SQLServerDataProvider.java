// Stand-in for the engine class SQLServerDataProvider: the data provider for SQL Server (tables in the store). Not the product's code.
package com.mapinfo.midev.dp.jdbc.sqlserver;

import com.mapinfo.midev.dp.jdbc.JDBCDataProvider;

public final class SQLServerDataProvider extends JDBCDataProvider {
    private static final SQLServerDataProvider INSTANCE = new SQLServerDataProvider();

    private SQLServerDataProvider() {
    }

    public static SQLServerDataProvider getInstance() {
        return INSTANCE;
    }
}
