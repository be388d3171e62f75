// Stand-in for the engine class SAPHanaDataProvider: the data provider for SAP HANA (tables in the store). Not the product's code.
package com.mapinfo.midev.dp.jdbc.hana;

import com.mapinfo.midev.dp.jdbc.JDBCDataProvider;

public final class SAPHanaDataProvider extends JDBCDataProvider {
    private static final SAPHanaDataProvider INSTANCE = new SAPHanaDataProvider();

    private SAPHanaDataProvider() {
    }

    public static SAPHanaDataProvider getInstance() {
        return INSTANCE;
    }
}
