// Stand-in for the engine class Feature: a feature of a service request or response: its key, its attribute values as
// text and the geometry of its table's default geometry attribute. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import com.mapinfo.midev.service.geometries.v1.Geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feature implements Serializable {
    private String key;
    private List<Attribute> attribute = new ArrayList<>();
    private Geometry geometry;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Attribute> getAttribute() {
        return attribute;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
