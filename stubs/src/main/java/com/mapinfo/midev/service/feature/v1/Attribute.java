// Stand-in for the engine class Attribute: an attribute value of a feature, as text. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;

public class Attribute implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
