// Stand-in for the engine class Map: a map given in the request: its layers. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Map implements Serializable {
    private List<Layer> layer = new ArrayList<>();

    public List<Layer> getLayer() {
        return layer;
    }
}
