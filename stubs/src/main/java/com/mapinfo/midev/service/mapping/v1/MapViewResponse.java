// Part of the mapping-service stand-in: MapViewResponse, base of the responses holding a new map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class MapViewResponse implements Serializable {
    private MapView mapView;

    public MapView getMapView() {
        return mapView;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
}
