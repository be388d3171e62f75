// Stand-in for the engine class GeometryOperations: distances between geometries with JTS (spherical for longitude/latitude). Not the product's code.
package com.mapinfo.midev.geometry.operations;

import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.unit.ComputationType;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.util.AffineTransformation;
import org.locationtech.jts.operation.distance.DistanceOp;

public final class GeometryOperations {
    private static final double EARTH_RADIUS = 6371008.8;

    private GeometryOperations() {
    }

    /** The distance from the first geometry to the edge (boundary) of the second. */
    public static Length distanceToEdge(IFeatureGeometry from, IFeatureGeometry to, ComputationType type) {
        return new Length(meters(nearestPoints(from.toJts(), edge(to.toJts()), type), type), LinearUnit.METER);
    }

    /**
     * Part of the geometry stand-in: the nearest points of two geometries; for spherical computation they are found with
     * longitudes scaled by the cosine of the first geometry's latitude (so a degree counts as much east as north).
     */
    public static Coordinate[] nearestPoints(Geometry a, Geometry b, ComputationType type) {
        if (type != ComputationType.SPHERICAL) {
            return DistanceOp.nearestPoints(a, b);
        }
        double scale = Math.max(1e-6, Math.cos(Math.toRadians(a.getCentroid().getY())));
        AffineTransformation squeeze = AffineTransformation.scaleInstance(scale, 1);
        Coordinate[] points = DistanceOp.nearestPoints(squeeze.transform(a), squeeze.transform(b));
        for (Coordinate point : points) {
            point.x /= scale;
        }
        return points;
    }

    /** Part of the geometry stand-in: the boundary of an area, else the geometry itself. */
    public static Geometry edge(Geometry geometry) {
        return geometry.getDimension() == 2 ? geometry.getBoundary() : geometry;
    }

    /** Part of the geometry stand-in: the distance in meters between two points (cartesian coordinates are taken as meters). */
    public static double meters(Coordinate[] points, ComputationType type) {
        Coordinate a = points[0];
        Coordinate b = points[1];
        if (type != ComputationType.SPHERICAL) {
            return a.distance(b);
        }
        double dLat = Math.toRadians(b.y - a.y);
        double dLon = Math.toRadians(b.x - a.x);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.y)) * Math.cos(Math.toRadians(b.y)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
