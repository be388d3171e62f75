// Stand-in for the engine class PanNamedMapByXYRequest: pans a named map view by pixels (x right, y down). Not the product's
// code.
package com.mapinfo.midev.service.mapping.v1;

public class PanNamedMapByXYRequest extends NamedMapViewRequest {
    private Integer panX;
    private Integer panY;

    public Integer getPanX() {
        return panX;
    }

    public void setPanX(Integer panX) {
        this.panX = panX;
    }

    public Integer getPanY() {
        return panY;
    }

    public void setPanY(Integer panY) {
        this.panY = panY;
    }
}
