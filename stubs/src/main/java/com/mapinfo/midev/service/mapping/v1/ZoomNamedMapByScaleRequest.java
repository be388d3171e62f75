// Stand-in for the engine class ZoomNamedMapByScaleRequest: zooms a named map view to a scale. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ZoomNamedMapByScaleRequest extends NamedMapViewRequest {
    private Double scale;

    public Double getScale() {
        return scale;
    }

    public void setScale(Double scale) {
        this.scale = scale;
    }
}
