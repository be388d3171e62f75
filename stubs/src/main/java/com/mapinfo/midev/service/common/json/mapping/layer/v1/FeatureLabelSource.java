// Stand-in for the engine class FeatureLabelSource: labels drawn from a table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import com.mapinfo.midev.service.common.json.table.v1.Table;

public class FeatureLabelSource extends LabelSource {
    private Table table;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }
}
