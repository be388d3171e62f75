// Stand-in for the engine class Entry: a map catalog row of a table. Not the product's code.
package com.mapinfo.midev.dp.mapcatalog;

public class Entry {
    private final SpatialFormat spatialFormat;

    public Entry(SpatialFormat spatialFormat) {
        this.spatialFormat = spatialFormat;
    }

    public SpatialFormat getSpatialFormat() {
        return spatialFormat;
    }
}
