// Part of the JSON map stand-in: TableLayer, base of the JSON layers drawn from one table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import com.mapinfo.midev.service.common.json.table.v1.Table;

public abstract class TableLayer extends Layer {
    private Table table;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }
}
