// Stand-in for the engine class Pos: one x/y position of a service geometry. Not the product's code.
package com.mapinfo.midev.service.geometries.v1;

import java.io.Serializable;

import org.locationtech.jts.geom.Coordinate;

public class Pos implements Serializable {
    private Double x;
    private Double y;

    public Pos() {
    }

    static Pos of(Coordinate c) {
        Pos pos = new Pos();
        pos.setX(c.x);
        pos.setY(c.y);
        return pos;
    }

    Coordinate toCoordinate() {
        return new Coordinate(x, y);
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
}
