// Stand-in for the engine class Point: a point at a position that it keeps by reference, so moving the position moves the point. Not the product's code.
package com.mapinfo.midev.geometry.impl;

import com.mapinfo.midev.geometry.DirectPosition;
import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.geometry.SpatialInfo;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

public class Point extends JtsGeometry implements IPoint {
    private static final GeometryFactory JTS = new GeometryFactory();
    private final DirectPosition position;

    public Point(SpatialInfo spatialInfo, DirectPosition position) {
        super(null, spatialInfo);
        this.position = position;
    }

    @Override
    public Geometry toJts() {
        return JTS.createPoint(new Coordinate(position.getX(), position.getY()));
    }
}
