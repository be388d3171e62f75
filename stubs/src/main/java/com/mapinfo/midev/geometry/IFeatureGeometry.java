// Stand-in for the engine interface IFeatureGeometry: the geometry of a feature, in a coordinate system. Not the product's code.
package com.mapinfo.midev.geometry;

import com.mapinfo.midev.coordsys.CoordSys;

public interface IFeatureGeometry extends IGeometry {
    CoordSys getCoordSys();

    /** A copy in the given coordinate system; this stand-in does not reproject, so the copy keeps its own system. */
    IFeatureGeometry getCopy(CoordSys coordSys);
}
