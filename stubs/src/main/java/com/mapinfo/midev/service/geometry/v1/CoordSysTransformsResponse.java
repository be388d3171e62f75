// Stand-in for the engine class CoordSysTransformsResponse: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

import java.util.ArrayList;
import java.util.List;

public class CoordSysTransformsResponse implements java.io.Serializable {
    private List<Geometry> geometry = new ArrayList<>();

    public List<Geometry> getGeometry() {
        return geometry;
    }
}
