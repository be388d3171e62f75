// Stand-in for the engine class GetLengthRequest: a length in image pixels to measure on the map. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.units.v1.DistanceUnit;

public class GetLengthRequest extends MapViewRequest {
    private Integer pixelLength;
    private DistanceUnit uom;

    public Integer getPixelLength() {
        return pixelLength;
    }

    public void setPixelLength(Integer pixelLength) {
        this.pixelLength = pixelLength;
    }

    public DistanceUnit getUom() {
        return uom;
    }

    public void setUom(DistanceUnit uom) {
        this.uom = uom;
    }
}
