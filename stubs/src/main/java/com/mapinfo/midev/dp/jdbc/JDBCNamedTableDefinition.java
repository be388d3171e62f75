// Stand-in for the engine class JDBCNamedTableDefinition: a database table (schema, name) with its column hints. Not the product's code.
package com.mapinfo.midev.dp.jdbc;

import com.mapinfo.midev.data.DataSourceEntityDescription;
import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.dp.common.ColumnHint;

import java.util.List;

public class JDBCNamedTableDefinition implements ITableDefinition {
    private final IJDBCDataProvider provider;
    private final DataSourceEntityDescription entityDescription;
    private final List<ColumnHint> columnHints;

    public JDBCNamedTableDefinition(IJDBCDataProvider provider, DataSourceEntityDescription entityDescription,
            List<ColumnHint> columnHints) {
        this.provider = provider;
        this.entityDescription = entityDescription;
        this.columnHints = columnHints;
    }

    @Override
    public String getName() {
        return entityDescription.getEntityName();
    }

    public IJDBCDataProvider getDataProvider() {
        return provider;
    }

    public DataSourceEntityDescription getEntityDescription() {
        return entityDescription;
    }

    public List<ColumnHint> getColumnHints() {
        return columnHints;
    }
}
