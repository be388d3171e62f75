// Stand-in for the engine class Geometry: base of the service geometries, converted to and from JTS for the math. Not the product's code.
package com.mapinfo.midev.service.geometries.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlSeeAlso;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;

@XmlSeeAlso({Point.class, LineString.class, Polygon.class, MultiPolygon.class})
public abstract class Geometry implements Serializable {
    protected static final GeometryFactory FACTORY = new GeometryFactory();

    private String srsName;

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }

    public abstract org.locationtech.jts.geom.Geometry toJts();

    public static Geometry fromJts(org.locationtech.jts.geom.Geometry jts, String srsName) {
        if (jts == null || jts.isEmpty()) {
            return null;
        }
        Geometry geometry;
        if (jts instanceof org.locationtech.jts.geom.Point) {
            geometry = new Point(Pos.of(jts.getCoordinate()));
        } else if (jts instanceof org.locationtech.jts.geom.LineString) {
            geometry = new LineString(positions(jts.getCoordinates()));
        } else if (jts instanceof org.locationtech.jts.geom.Polygon) {
            geometry = Polygon.of((org.locationtech.jts.geom.Polygon) jts);
        } else if (jts instanceof org.locationtech.jts.geom.MultiPolygon) {
            MultiPolygon multi = new MultiPolygon();
            for (int i = 0; i < jts.getNumGeometries(); i++) {
                multi.getPolygon().add(Polygon.of((org.locationtech.jts.geom.Polygon) jts.getGeometryN(i)));
            }
            geometry = multi;
        } else {
            throw new IllegalArgumentException("Unsupported geometry type: " + jts.getGeometryType());
        }
        geometry.setSrsName(srsName);
        return geometry;
    }

    static List<Pos> positions(Coordinate[] coordinates) {
        List<Pos> list = new ArrayList<>();
        for (Coordinate c : coordinates) {
            list.add(Pos.of(c));
        }
        return list;
    }

    static Coordinate[] coordinates(List<Pos> positions) {
        Coordinate[] coordinates = new Coordinate[positions.size()];
        for (int i = 0; i < coordinates.length; i++) {
            coordinates[i] = positions.get(i).toCoordinate();
        }
        return coordinates;
    }
}
