// Stand-in for the engine class GetNamedMapWithOverlayLegendRequest: asks the legends of a named map with overlay layers. Not
// the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetNamedMapWithOverlayLegendRequest extends LegendRequest {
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
