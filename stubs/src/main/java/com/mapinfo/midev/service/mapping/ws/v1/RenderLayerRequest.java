// Stand-in for the engine class RenderLayerRequest: renders a named layer. Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import com.mapinfo.midev.service.mapping.v1.ImageRequest;

public class RenderLayerRequest extends ImageRequest {
    private com.mapinfo.midev.service.mapping.v1.NamedLayer namedLayer;

    public com.mapinfo.midev.service.mapping.v1.NamedLayer getNamedLayer() {
        return namedLayer;
    }

    public void setNamedLayer(com.mapinfo.midev.service.mapping.v1.NamedLayer namedLayer) {
        this.namedLayer = namedLayer;
    }
}
