// Part of the mapping-service stand-in: TableLayer, base of the layers drawn from one table. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.table.v1.Table;

public abstract class TableLayer extends Layer {
    private Table table;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }
}
