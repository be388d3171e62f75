// Stand-in for the engine class LineLinkageLayer: lines linking the rows of two tables. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import com.mapinfo.midev.service.common.json.table.v1.Table;

public class LineLinkageLayer extends Layer {
    private Table geometryTable;
    private Table linkageTable;

    public Table getGeometryTable() {
        return geometryTable;
    }

    public void setGeometryTable(Table geometryTable) {
        this.geometryTable = geometryTable;
    }

    public Table getLinkageTable() {
        return linkageTable;
    }

    public void setLinkageTable(Table linkageTable) {
        this.linkageTable = linkageTable;
    }
}
