// Part of the feature-service stand-in: common base of its searches around a geometry (GeometrySearchRequest).
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

public class GeometrySearchRequest extends TableSearchRequest {
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
