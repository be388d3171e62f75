// Stand-in for the engine class CoordSysTransformRestResponse: a plain bean of the geometry REST transform. Not the product's code.
package com.mapinfo.midev.service.geometry.rest.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

import java.io.Serializable;

public class CoordSysTransformRestResponse implements Serializable {
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
