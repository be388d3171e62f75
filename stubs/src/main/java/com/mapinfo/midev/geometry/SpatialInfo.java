// Stand-in for the engine class SpatialInfo: the coordinate system of geometries. Not the product's code.
package com.mapinfo.midev.geometry;

import com.mapinfo.midev.coordsys.CoordSys;

import java.io.Serializable;

public final class SpatialInfo implements Serializable {
    private final CoordSys coordSys;

    private SpatialInfo(CoordSys coordSys) {
        this.coordSys = coordSys;
    }

    public static SpatialInfo create(CoordSys coordSys) {
        return new SpatialInfo(coordSys);
    }

    public CoordSys getCoordSys() {
        return coordSys;
    }
}
