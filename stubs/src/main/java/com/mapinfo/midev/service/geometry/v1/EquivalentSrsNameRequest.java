// Stand-in for the engine class EquivalentSrsNameRequest: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class EquivalentSrsNameRequest implements java.io.Serializable {
    private String srsName;

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }
}
