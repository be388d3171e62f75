// Stand-in for the engine class Point: a service point geometry. Not the product's code.
package com.mapinfo.midev.service.geometries.v1;

public class Point extends Geometry {
    private Pos pos;

    public Point() {
    }

    Point(Pos pos) {
        this.pos = pos;
    }

    public Pos getPos() {
        return pos;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        return FACTORY.createPoint(pos.toCoordinate());
    }
}
