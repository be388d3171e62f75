// Stand-in for the engine interface IGeometryAttributeDefinition: a geometry attribute and its coordinate system. Not the product's code.
package com.mapinfo.midev.feature;

import com.mapinfo.midev.geometry.SpatialInfo;

public interface IGeometryAttributeDefinition extends IAttributeDefinition {
    SpatialInfo getSpatialInfo();
}
