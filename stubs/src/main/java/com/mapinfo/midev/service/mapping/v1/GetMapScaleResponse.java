// Stand-in for the engine class GetMapScaleResponse: the scale of a map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class GetMapScaleResponse implements Serializable {
    private Double scale;

    public Double getScale() {
        return scale;
    }

    public void setScale(Double scale) {
        this.scale = scale;
    }
}
