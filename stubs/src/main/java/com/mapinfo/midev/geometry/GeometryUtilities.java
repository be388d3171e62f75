// Stand-in for the engine class GeometryUtilities: geometry conversions and the distance computation a coordinate system calls for. Not the product's code.
package com.mapinfo.midev.geometry;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.geometry.impl.JtsGeometry;
import com.mapinfo.midev.unit.ComputationType;

public final class GeometryUtilities {
    private GeometryUtilities() {
    }

    public static IFeatureGeometry convertToFeatureGeometry(IGeometry geometry) {
        return geometry instanceof IFeatureGeometry ? (IFeatureGeometry) geometry
                : JtsGeometry.of(geometry.toJts(), geometry.getSpatialInfo());
    }

    /** Spherical for longitude/latitude systems, cartesian (in meters) for projected ones. */
    public static ComputationType getDefaultComputationType(CoordSys coordSys) {
        String srs = coordSys == null ? null : CoordSysFactory.canonical(coordSys.getSrsName());
        boolean geographic = "EPSG:4326".equals(srs) || "EPSG:4269".equals(srs)
                || coordSys != null && coordSys.getWkt() != null && coordSys.getWkt().trim().startsWith("GEOGCS");
        return geographic ? ComputationType.SPHERICAL : ComputationType.CARTESIAN;
    }
}
