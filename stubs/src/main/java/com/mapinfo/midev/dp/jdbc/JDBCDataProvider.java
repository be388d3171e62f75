// Part of the JDBC data provider stand-in: what the providers of each kind of database share (they differ only by type). Not the product's code.
package com.mapinfo.midev.dp.jdbc;

import com.mapinfo.midev.data.IDataSource;
import com.mapinfo.midev.data.IDataSourceDefinition;
import com.mapinfo.midev.dbms.jdbc.IJDBCConnectionDefinition;
import com.mapinfo.midev.dp.jdbc.generic.GenericJDBCDataProvider;
import com.mapinfo.midev.dp.jdbc.hana.SAPHanaDataProvider;
import com.mapinfo.midev.dp.jdbc.oracle.OracleDataProvider;
import com.mapinfo.midev.dp.jdbc.postgis.PostGISDataProvider;
import com.mapinfo.midev.dp.jdbc.sqlserver.SQLServerDataProvider;

import java.util.Arrays;

public abstract class JDBCDataProvider implements IJDBCDataProvider {
    @Override
    public JDBCDataSourceDefinition createDataSourceDefinition(IJDBCConnectionDefinition connectionDefinition) {
        return new JDBCDataSourceDefinition(this, connectionDefinition);
    }

    @Override
    public IDataSource openDataSource(IDataSourceDefinition definition) {
        return new JDBCDataSource((JDBCDataSourceDefinition) definition);
    }

    /** The provider whose class has the simple name (as a named connection records it); generic JDBC for any other. */
    public static IJDBCDataProvider forName(String simpleName) {
        for (IJDBCDataProvider provider : Arrays.asList(OracleDataProvider.getInstance(), SAPHanaDataProvider.getInstance(),
                SQLServerDataProvider.getInstance(), PostGISDataProvider.getInstance())) {
            if (provider.getClass().getSimpleName().equals(simpleName)) {
                return provider;
            }
        }
        return GenericJDBCDataProvider.getInstance();
    }
}
