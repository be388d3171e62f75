// Stand-in for the engine class RenderNamedMapRequest: renders a named map. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class RenderNamedMapRequest extends ImageRequest {
    private String namedMap;

    public String getNamedMap() {
        return namedMap;
    }

    public void setNamedMap(String namedMap) {
        this.namedMap = namedMap;
    }
}
