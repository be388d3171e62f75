// Stand-in for the engine class NamedLayersList: the named layer paths to describe. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamedLayersList implements Serializable {
    private List<String> namedLayers = new ArrayList<>();

    public List<String> getNamedLayers() {
        return namedLayers;
    }
}
