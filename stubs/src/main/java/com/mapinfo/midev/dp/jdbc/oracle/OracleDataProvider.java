// Stand-in for the engine class OracleDataProvider: the data provider for Oracle (tables in the store). Not the product's code.
package com.mapinfo.midev.dp.jdbc.oracle;

import com.mapinfo.midev.dp.jdbc.JDBCDataProvider;

public final class OracleDataProvider extends JDBCDataProvider {
    private static final OracleDataProvider INSTANCE = new OracleDataProvider();

    private OracleDataProvider() {
    }

    public static OracleDataProvider getInstance() {
        return INSTANCE;
    }
}
