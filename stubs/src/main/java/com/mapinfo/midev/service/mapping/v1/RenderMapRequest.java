// Stand-in for the engine class RenderMapRequest: renders a map given in the request. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class RenderMapRequest extends ImageRequest {
    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
