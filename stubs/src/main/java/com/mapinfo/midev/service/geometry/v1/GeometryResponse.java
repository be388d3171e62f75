// Part of the geometry-service stand-in: common base of its response beans (GeometryResponse). Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

public class GeometryResponse implements java.io.Serializable {
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
