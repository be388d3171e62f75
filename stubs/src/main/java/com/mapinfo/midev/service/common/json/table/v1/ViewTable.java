// Stand-in for the engine class ViewTable: a table defined by an MI SQL query over other tables. Not the product's code.
package com.mapinfo.midev.service.common.json.table.v1;

import java.util.ArrayList;
import java.util.List;

public class ViewTable extends Table {
    private String sql;
    private List<Table> tableList = new ArrayList<>();

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<Table> getTableList() {
        return tableList;
    }
}
