// Stand-in for the shared-library class SpatialUtil: the SRS name of a coordinate system. Not the product's code.
package com.pb.spectrum.spatial.common.util;

import com.mapinfo.midev.coordsys.CoordSys;

public final class SpatialUtil {
    private SpatialUtil() {
    }

    public static String getSRSName(CoordSys coordSys) {
        return coordSys == null ? null : coordSys.getSrsName();
    }
}
