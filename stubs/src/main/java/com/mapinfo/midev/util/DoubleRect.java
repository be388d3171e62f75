// Stand-in for the engine class DoubleRect: a rectangle given by its minimum and maximum x and y. Not the product's code.
package com.mapinfo.midev.util;

import java.io.Serializable;

public class DoubleRect implements Serializable {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    public DoubleRect(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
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
