// Stand-in for the engine class IsMapRenderableWithCoordSysRequest: asks whether a named map renders in a coordinate system.
// Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import java.io.Serializable;

public class IsMapRenderableWithCoordSysRequest implements Serializable {
    private String namedMap;
    private String srsName;

    public String getNamedMap() {
        return namedMap;
    }

    public void setNamedMap(String namedMap) {
        this.namedMap = namedMap;
    }

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }
}
