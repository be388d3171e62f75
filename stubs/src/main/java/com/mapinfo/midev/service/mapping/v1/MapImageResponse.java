// Stand-in for the engine class MapImageResponse: a rendered image with its MIME type, image-cache key and map view. Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class MapImageResponse implements Serializable {
    private byte[] image;
    private String mimeType;
    private String cacheKey;
    private MapView mapView;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
}
