// Part of the geometry stand-in: an engine feature geometry over a JTS geometry. Not the product's code.
package com.mapinfo.midev.geometry.impl;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.geometry.DirectPosition;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.SpatialInfo;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class JtsGeometry implements IFeatureGeometry {
    private final Geometry geometry;
    private final SpatialInfo spatialInfo;

    public JtsGeometry(Geometry geometry, SpatialInfo spatialInfo) {
        this.geometry = geometry;
        this.spatialInfo = spatialInfo;
    }

    /** A Point for a JTS point, else a JtsGeometry. */
    public static IFeatureGeometry of(Geometry geometry, SpatialInfo spatialInfo) {
        if (geometry instanceof org.locationtech.jts.geom.Point && !geometry.isEmpty()) {
            Coordinate c = geometry.getCoordinate();
            return new Point(spatialInfo, new DirectPosition(c.x, c.y));
        }
        return new JtsGeometry(geometry, spatialInfo);
    }

    @Override
    public Geometry toJts() {
        return geometry;
    }

    @Override
    public SpatialInfo getSpatialInfo() {
        return spatialInfo;
    }

    @Override
    public CoordSys getCoordSys() {
        return spatialInfo == null ? null : spatialInfo.getCoordSys();
    }

    @Override
    public IFeatureGeometry getCopy() {
        return of(toJts().copy(), spatialInfo);
    }

    @Override
    public IFeatureGeometry getCopy(CoordSys coordSys) {
        return getCopy();
    }

    @Override
    public String toString() {
        return toJts().toText();
    }
}
