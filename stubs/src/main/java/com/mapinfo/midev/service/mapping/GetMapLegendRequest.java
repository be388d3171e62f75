// Stand-in for the engine class GetMapLegendRequest: asks the legends of a map given in the request. Not the product's code.
package com.mapinfo.midev.service.mapping;

import com.mapinfo.midev.service.mapping.v1.LegendRequest;

public class GetMapLegendRequest extends LegendRequest {
    private com.mapinfo.midev.service.mapping.v1.Map map;

    public com.mapinfo.midev.service.mapping.v1.Map getMap() {
        return map;
    }

    public void setMap(com.mapinfo.midev.service.mapping.v1.Map map) {
        this.map = map;
    }
}
