// Stand-in for the engine interface IJDBCDataSource: an open database that defines and opens its tables. Not the product's code.
package com.mapinfo.midev.dp.jdbc;

import com.mapinfo.midev.data.IDataSource;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.dp.common.ColumnHint;

import java.util.List;

public interface IJDBCDataSource extends IDataSource {
    JDBCNamedTableDefinition createNamedTableDefinition(String schema, String table, List<ColumnHint> hints);

    IDataSourceTable openTable(JDBCNamedTableDefinition definition);
}
