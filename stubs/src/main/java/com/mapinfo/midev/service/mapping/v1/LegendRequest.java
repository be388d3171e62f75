// Part of the mapping-service stand-in: LegendRequest, base of the legend requests (swatch size and MIME type). Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

public class LegendRequest extends MappingRequest {
    private Integer swatchWidth;
    private Integer swatchHeight;
    private String swatchMimeType;
    private Integer resolution;

    public Integer getSwatchWidth() {
        return swatchWidth;
    }

    public void setSwatchWidth(Integer swatchWidth) {
        this.swatchWidth = swatchWidth;
    }

    public Integer getSwatchHeight() {
        return swatchHeight;
    }

    public void setSwatchHeight(Integer swatchHeight) {
        this.swatchHeight = swatchHeight;
    }

    public String getSwatchMimeType() {
        return swatchMimeType;
    }

    public void setSwatchMimeType(String swatchMimeType) {
        this.swatchMimeType = swatchMimeType;
    }

    public Integer getResolution() {
        return resolution;
    }

    public void setResolution(Integer resolution) {
        this.resolution = resolution;
    }
}
