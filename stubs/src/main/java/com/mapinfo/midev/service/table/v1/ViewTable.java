// Stand-in for the engine class ViewTable: a table defined by an MI SQL query over other tables. Not the product's code.
package com.mapinfo.midev.service.table.v1;

public class ViewTable extends Table {
    private String sql;
    private TableList tableList;

    public String getSQL() {
        return sql;
    }

    public void setSQL(String sql) {
        this.sql = sql;
    }

    public TableList getTableList() {
        return tableList;
    }

    public void setTableList(TableList tableList) {
        this.tableList = tableList;
    }
}
