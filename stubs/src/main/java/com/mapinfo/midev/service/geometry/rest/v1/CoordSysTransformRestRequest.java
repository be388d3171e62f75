// Stand-in for the engine class CoordSysTransformRestRequest: a plain bean of the geometry REST transform. Not the product's code.
package com.mapinfo.midev.service.geometry.rest.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

import java.io.Serializable;

public class CoordSysTransformRestRequest implements Serializable {
    private Geometry geometry;
    private String destinationSrs;

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public String getDestinationSrs() {
        return destinationSrs;
    }

    public void setDestinationSrs(String destinationSrs) {
        this.destinationSrs = destinationSrs;
    }
}
