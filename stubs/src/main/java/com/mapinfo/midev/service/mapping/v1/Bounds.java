// Part of the mapping-service stand-in: Bounds, a rectangle (map units of its SRS, or pixels for a window). Not the product's
// code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class Bounds implements Serializable {
    private String srsName;
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }
}
