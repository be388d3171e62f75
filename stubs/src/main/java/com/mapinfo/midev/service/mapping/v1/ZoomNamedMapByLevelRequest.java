// Stand-in for the engine class ZoomNamedMapByLevelRequest: zooms a named map view to a zoom. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.units.v1.Distance;

public class ZoomNamedMapByLevelRequest extends NamedMapViewRequest {
    private Distance zoomLevel;

    public Distance getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(Distance zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
