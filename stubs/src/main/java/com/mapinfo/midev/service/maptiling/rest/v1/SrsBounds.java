// Stand-in for the engine class SrsBounds: the extent of a coordinate system, in its units. Not the product's code.
package com.mapinfo.midev.service.maptiling.rest.v1;

import java.io.Serializable;

public class SrsBounds implements Serializable {
    private final String srsName;
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    public SrsBounds(String srsName, double minX, double minY, double maxX, double maxY) {
        this.srsName = srsName;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public String getSrsName() {
        return srsName;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }
}
