// Stand-in for the engine class Polygon: a service polygon, its exterior ring and holes as position lists. Not the product's code.
package com.mapinfo.midev.service.geometries.v1;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.LinearRing;

public class Polygon extends Geometry {
    private List<Pos> exterior = new ArrayList<>();
    private List<LineString> interior = new ArrayList<>();

    static Polygon of(org.locationtech.jts.geom.Polygon jts) {
        Polygon polygon = new Polygon();
        polygon.exterior = positions(jts.getExteriorRing().getCoordinates());
        for (int i = 0; i < jts.getNumInteriorRing(); i++) {
            polygon.interior.add(new LineString(positions(jts.getInteriorRingN(i).getCoordinates())));
        }
        return polygon;
    }

    public List<Pos> getExterior() {
        return exterior;
    }

    public List<LineString> getInterior() {
        return interior;
    }

    @Override
    public org.locationtech.jts.geom.Polygon toJts() {
        LinearRing[] holes = new LinearRing[interior.size()];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = FACTORY.createLinearRing(coordinates(interior.get(i).getPos()));
        }
        return FACTORY.createPolygon(FACTORY.createLinearRing(coordinates(exterior)), holes);
    }
}
