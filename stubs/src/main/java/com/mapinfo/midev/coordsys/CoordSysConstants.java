// Stand-in for the engine class CoordSysConstants: well-known coordinate systems. Not the product's code.
package com.mapinfo.midev.coordsys;

import com.mapinfo.midev.coordsys.factory.CoordSysFactory;

public final class CoordSysConstants {
    public static final CoordSys longLatWGS84 = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys("EPSG:4326");

    private CoordSysConstants() {
    }
}
