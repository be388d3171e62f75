// Stand-in for the engine class NamedLayerList: the named layer paths of a list response. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamedLayerList implements Serializable {
    private List<String> namedLayer = new ArrayList<>();

    public List<String> getNamedLayer() {
        return namedLayer;
    }
}
