// Part of the geometry-service stand-in: common base of its response beans (MeasureResponse). Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class MeasureResponse implements java.io.Serializable {
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
