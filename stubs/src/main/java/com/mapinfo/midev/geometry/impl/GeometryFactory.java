// Stand-in for the engine class GeometryFactory: makes feature geometries in one coordinate system. Not the product's code.
package com.mapinfo.midev.geometry.impl;

import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.IGeometry;
import com.mapinfo.midev.geometry.SpatialInfo;

public class GeometryFactory {
    private final SpatialInfo spatialInfo;

    public GeometryFactory(SpatialInfo spatialInfo) {
        this.spatialInfo = spatialInfo;
    }

    public IFeatureGeometry newFeatureGeometry(IGeometry geometry) {
        return JtsGeometry.of(geometry.toJts(), spatialInfo);
    }
}
