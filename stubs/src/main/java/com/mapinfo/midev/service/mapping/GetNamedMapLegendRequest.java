// Stand-in for the engine class GetNamedMapLegendRequest: asks the legends of a named map. Not the product's code.
package com.mapinfo.midev.service.mapping;

import com.mapinfo.midev.service.mapping.v1.LegendRequest;

public class GetNamedMapLegendRequest extends LegendRequest {
    private String namedMap;

    public String getNamedMap() {
        return namedMap;
    }

    public void setNamedMap(String namedMap) {
        this.namedMap = namedMap;
    }
}
