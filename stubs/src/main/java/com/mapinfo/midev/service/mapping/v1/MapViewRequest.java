// Part of the mapping-service stand-in: MapViewRequest, base of the requests about a map view drawn at an image size (pixels,
// dpi). Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class MapViewRequest extends MappingRequest {
    private MapView mapView;
    private Integer imageWidth;
    private Integer imageHeight;
    private Integer resolution;

    public MapView getMapView() {
        return mapView;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public Integer getResolution() {
        return resolution;
    }

    public void setResolution(Integer resolution) {
        this.resolution = resolution;
    }
}
