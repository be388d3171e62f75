// Part of the mapping-service stand-in: ImageRequest, base of the render requests (image size and MIME type). Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ImageRequest extends MapViewRequest {
    private String imageMimeType;

    public String getImageMimeType() {
        return imageMimeType;
    }

    public void setImageMimeType(String imageMimeType) {
        this.imageMimeType = imageMimeType;
    }
}
