// Part of the geometry-service stand-in: common base of its request beans (TwoGeometriesRequest). Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

public class TwoGeometriesRequest implements java.io.Serializable {
    private Geometry geometry1;
    private Geometry geometry2;

    public Geometry getGeometry1() {
        return geometry1;
    }

    public void setGeometry1(Geometry geometry1) {
        this.geometry1 = geometry1;
    }

    public Geometry getGeometry2() {
        return geometry2;
    }

    public void setGeometry2(Geometry geometry2) {
        this.geometry2 = geometry2;
    }
}
