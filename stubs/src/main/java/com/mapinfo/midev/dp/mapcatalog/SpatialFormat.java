// Stand-in for the engine enum SpatialFormat: how a database table holds its geometries, by the whole part of its map
// catalog SPATIALTYPE (0 unknown, 1 x/y columns, 2 a geometry column). Not the product's code.
package com.mapinfo.midev.dp.mapcatalog;

public enum SpatialFormat {
    UNKNOWN, XY, GEOMETRY;

    public static SpatialFormat fromSpatialType(double spatialType) {
        int index = (int) spatialType;
        return index > 0 && index < values().length ? values()[index] : UNKNOWN;
    }

    public static boolean isXY(SpatialFormat format) {
        return format == XY;
    }
}
