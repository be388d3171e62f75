// Stand-in for the engine class IsSupportedCoordSysRequest: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class IsSupportedCoordSysRequest implements java.io.Serializable {
    private String srsName;

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }
}
