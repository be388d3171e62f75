// Stand-in for the engine class GetMapLegendsRequest: asks the legends of a map given in the request. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetMapLegendsRequest extends LegendRequest {
    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
