// Stand-in for the engine class CoordSysTransformsRequest: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

import java.util.ArrayList;
import java.util.List;

public class CoordSysTransformsRequest implements java.io.Serializable {
    private List<Geometry> geometry = new ArrayList<>();
    private String responseSrsName;

    public List<Geometry> getGeometry() {
        return geometry;
    }

    public String getResponseSrsName() {
        return responseSrsName;
    }

    public void setResponseSrsName(String responseSrsName) {
        this.responseSrsName = responseSrsName;
    }
}
