// Stand-in for the engine class LabelSource: the table labels are drawn from. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.table.v1.Table;

import java.io.Serializable;

public class LabelSource implements Serializable {
    private Table table;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }
}
