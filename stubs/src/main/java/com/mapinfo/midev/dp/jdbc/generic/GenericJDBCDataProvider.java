// Stand-in for the engine class GenericJDBCDataProvider: the data provider for generic JDBC databases (tables in the store). Not the product's code.
package com.mapinfo.midev.dp.jdbc.generic;

import com.mapinfo.midev.dp.jdbc.JDBCDataProvider;

public final class GenericJDBCDataProvider extends JDBCDataProvider {
    private static final GenericJDBCDataProvider INSTANCE = new GenericJDBCDataProvider();

    private GenericJDBCDataProvider() {
    }

    public static GenericJDBCDataProvider getInstance() {
        return INSTANCE;
    }
}
