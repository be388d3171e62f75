// Stand-in for the engine class RenderTableRequest: renders a named table. Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import com.mapinfo.midev.service.mapping.v1.ImageRequest;

public class RenderTableRequest extends ImageRequest {
    private com.mapinfo.midev.service.table.v1.NamedTable namedTable;

    public com.mapinfo.midev.service.table.v1.NamedTable getNamedTable() {
        return namedTable;
    }

    public void setNamedTable(com.mapinfo.midev.service.table.v1.NamedTable namedTable) {
        this.namedTable = namedTable;
    }
}
