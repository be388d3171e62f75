// Part of the mapping-service stand-in: NamedMapViewRequest, base of the zoom and pan requests on a named map (its view unless
// one is given). Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class NamedMapViewRequest extends MapViewRequest {
    private String namedMap;

    public String getNamedMap() {
        return namedMap;
    }

    public void setNamedMap(String namedMap) {
        this.namedMap = namedMap;
    }
}
