// Stand-in for the engine class DirectPosition: a mutable x/y position. Not the product's code.
package com.mapinfo.midev.geometry;

import java.io.Serializable;

public class DirectPosition implements Serializable {
    private double x;
    private double y;

    public DirectPosition(double x, double y) {
        setXY(x, y);
    }

    public final void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
