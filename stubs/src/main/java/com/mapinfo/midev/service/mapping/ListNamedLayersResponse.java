// Stand-in for the engine class ListNamedLayersResponse: the named layer paths. Not the product's code.
package com.mapinfo.midev.service.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListNamedLayersResponse implements Serializable {
    private List<String> namedLayers = new ArrayList<>();

    public List<String> getNamedLayers() {
        return namedLayers;
    }

    public void setNamedLayers(List<String> namedLayers) {
        this.namedLayers = namedLayers;
    }
}
