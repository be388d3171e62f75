// Part of the geometry-service stand-in: common base of its response beans (BooleanResponse). Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class BooleanResponse implements java.io.Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
