// Stand-in for the engine class MultiPolygon: a service geometry of several polygons. Not the product's code.
package com.mapinfo.midev.service.geometries.v1;

import java.util.ArrayList;
import java.util.List;

public class MultiPolygon extends Geometry {
    private List<Polygon> polygon = new ArrayList<>();

    public List<Polygon> getPolygon() {
        return polygon;
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        org.locationtech.jts.geom.Polygon[] polygons = new org.locationtech.jts.geom.Polygon[polygon.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = polygon.get(i).toJts();
        }
        return FACTORY.createMultiPolygon(polygons);
    }
}
