// Stand-in for the engine class IsTableRenderableWithCoordSysRequest: asks whether a named table renders in a coordinate
// system. Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import java.io.Serializable;

public class IsTableRenderableWithCoordSysRequest implements Serializable {
    private String namedTable;
    private String srsName;

    public String getNamedTable() {
        return namedTable;
    }

    public void setNamedTable(String namedTable) {
        this.namedTable = namedTable;
    }

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }
}
