// Stand-in for the engine class RestRenderMapRequest: renders a JSON map. Not the product's code.
package com.mapinfo.midev.service.mapping;

import com.mapinfo.midev.service.mapping.v1.ImageRequest;

public class RestRenderMapRequest extends ImageRequest {
    private com.mapinfo.midev.service.common.json.mapping.v1.Map map;

    public com.mapinfo.midev.service.common.json.mapping.v1.Map getMap() {
        return map;
    }

    public void setMap(com.mapinfo.midev.service.common.json.mapping.v1.Map map) {
        this.map = map;
    }
}
