// Stand-in for the engine class BoundParameter: the value bound to a named MI SQL parameter (@name). Not the product's code.
package com.mapinfo.midev.language;

import com.mapinfo.midev.feature.impl.AllType;

import java.io.Serializable;

public class BoundParameter implements Serializable {
    private final String name;
    private final AllType value;

    public BoundParameter(String name, AllType value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public AllType getValue() {
        return value;
    }
}
