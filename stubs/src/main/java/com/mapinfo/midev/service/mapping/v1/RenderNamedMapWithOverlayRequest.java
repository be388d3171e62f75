// Stand-in for the engine class RenderNamedMapWithOverlayRequest: renders a named map with layers drawn over it. Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

public class RenderNamedMapWithOverlayRequest extends ImageRequest {
    private String namedMap;
    private OverlayList overlayList;

    public String getNamedMap() {
        return namedMap;
    }

    public void setNamedMap(String namedMap) {
        this.namedMap = namedMap;
    }

    public OverlayList getOverlayList() {
        return overlayList;
    }

    public void setOverlayList(OverlayList overlayList) {
        this.overlayList = overlayList;
    }
}
