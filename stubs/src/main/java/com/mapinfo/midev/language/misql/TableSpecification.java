// Stand-in for the engine class TableSpecification: a table named in an MI SQL statement (as written, unquoted) and its alias. Not the product's code.
package com.mapinfo.midev.language.misql;

public class TableSpecification {
    private final String table;
    private final String alias;

    public TableSpecification(String table, String alias) {
        this.table = table;
        this.alias = alias;
    }

    public String getTable() {
        return table;
    }

    public String getAlias() {
        return alias;
    }
}
