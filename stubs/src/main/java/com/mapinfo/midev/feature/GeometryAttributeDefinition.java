// Stand-in for the engine class GeometryAttributeDefinition: a geometry attribute in a coordinate system. Not the product's code.
package com.mapinfo.midev.feature;

import com.mapinfo.midev.geometry.SpatialInfo;

public class GeometryAttributeDefinition extends AttributeDefinition implements IGeometryAttributeDefinition {
    private final SpatialInfo spatialInfo;

    public GeometryAttributeDefinition(String name, SpatialInfo spatialInfo, boolean readOnly) {
        super(name, AttributeType.FEATURE_GEOMETRY, readOnly);
        this.spatialInfo = spatialInfo;
    }

    @Override
    public SpatialInfo getSpatialInfo() {
        return spatialInfo;
    }
}
