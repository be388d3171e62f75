// Stand-in for the engine class ConvertMapViewRequest: turns bounds into the map view that shows them at an image size. Not
// the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ConvertMapViewRequest extends MappingRequest {
    private Bounds bounds;
    private Integer imageWidth;
    private Integer imageHeight;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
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
}
