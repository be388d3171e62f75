// Stand-in for the engine interface IGeometry: a geometry with its spatial info; the shape itself is a JTS geometry. Not the product's code.
package com.mapinfo.midev.geometry;

import java.io.Serializable;

import org.locationtech.jts.geom.Geometry;

public interface IGeometry extends Serializable {
    SpatialInfo getSpatialInfo();

    IGeometry getCopy();

    /** Part of the geometry stand-in: the shape as a JTS geometry. */
    Geometry toJts();
}
