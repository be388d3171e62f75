// Stand-in for the engine interface IJDBCDataProvider: the data provider of one kind of database. Not the product's code.
package com.mapinfo.midev.dp.jdbc;

import com.mapinfo.midev.data.IDataProvider;
import com.mapinfo.midev.dbms.jdbc.IJDBCConnectionDefinition;

public interface IJDBCDataProvider extends IDataProvider {
    JDBCDataSourceDefinition createDataSourceDefinition(IJDBCConnectionDefinition connectionDefinition);
}
