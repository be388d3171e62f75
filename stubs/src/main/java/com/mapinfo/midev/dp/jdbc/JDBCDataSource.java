// Part of the JDBC data provider stand-in: an open database whose tables are tables of the store; a table with x and y
// column hints gets a point geometry column "Obj" made with MI_POINT (and is then read-only). Not the product's code.
package com.mapinfo.midev.dp.jdbc;

import com.mapinfo.midev.data.DataSourceEntityDescription;
import com.mapinfo.midev.data.DataSourceNamespace;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.dp.common.ColumnHint;
import com.mapinfo.midev.table.SqlValues;
import com.mapinfo.midev.table.StoreTable;
import com.mapinfo.midev.table.TableStore;

import java.sql.Connection;
import java.util.List;

public class JDBCDataSource implements IJDBCDataSource {
    private final JDBCDataSourceDefinition definition;

    public JDBCDataSource(JDBCDataSourceDefinition definition) {
        this.definition = definition;
    }

    @Override
    public JDBCNamedTableDefinition createNamedTableDefinition(String schema, String table, List<ColumnHint> hints) {
        return new JDBCNamedTableDefinition(definition.getDataProvider(), new DataSourceEntityDescription(
                new DataSourceNamespace(schema == null || schema.isEmpty() ? null : schema), table, "TABLE"), hints);
    }

    @Override
    public IDataSourceTable openTable(JDBCNamedTableDefinition table) {
        Connection connection = TableStore.connect(definition.getConnectionDefinition());
        String[] name = TableStore.resolve(connection, table.getEntityDescription().getNamespace().getSchema(), table.getName());
        String source = TableStore.name(name[0], name[1]);
        ColumnHint x = null;
        ColumnHint y = null;
        for (ColumnHint hint : table.getColumnHints() == null ? List.<ColumnHint>of() : table.getColumnHints()) {
            x = hint.isXColumn() ? hint : x;
            y = hint.isYColumn() ? hint : y;
        }
        if (x != null && y != null) {
            String srsName = x.getSpatialInfo() == null || x.getSpatialInfo().getCoordSys() == null ? "EPSG:4326"
                    : x.getSpatialInfo().getCoordSys().getSrsName();
            source = "(SELECT t.*, MI_POINT(t." + SqlValues.quote(x.getName()) + ", t." + SqlValues.quote(y.getName()) + ", '"
                    + srsName + "') AS \"Obj\" FROM " + source + " t)";
        }
        return new StoreTable(connection, source, name[0], name[1], table, x != null && y != null);
    }
}
