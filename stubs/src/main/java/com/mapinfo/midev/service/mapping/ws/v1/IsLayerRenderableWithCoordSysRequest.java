// Stand-in for the engine class IsLayerRenderableWithCoordSysRequest: asks whether a named layer renders in a coordinate
// system. Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import java.io.Serializable;

public class IsLayerRenderableWithCoordSysRequest implements Serializable {
    private String namedLayer;
    private String srsName;

    public String getNamedLayer() {
        return namedLayer;
    }

    public void setNamedLayer(String namedLayer) {
        this.namedLayer = namedLayer;
    }

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }
}
