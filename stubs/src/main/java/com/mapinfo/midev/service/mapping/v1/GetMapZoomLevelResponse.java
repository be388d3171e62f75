// Stand-in for the engine class GetMapZoomLevelResponse: the zoom of a map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.units.v1.Distance;

import java.io.Serializable;

public class GetMapZoomLevelResponse implements Serializable {
    private Distance zoomLevel;

    public Distance getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(Distance zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
