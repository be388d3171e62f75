// Stand-in for the engine class ViewTableDefinition: a view table by its MI SQL query. Not the product's code.
package com.mapinfo.midev.dp.viewdatasource;

import com.mapinfo.midev.data.ITableDefinition;

public class ViewTableDefinition implements ITableDefinition {
    private final String name;
    private final String sql;

    public ViewTableDefinition(String name, String sql) {
        this.name = name;
        this.sql = sql;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSql() {
        return sql;
    }
}
