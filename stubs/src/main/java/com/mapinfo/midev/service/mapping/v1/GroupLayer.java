// Stand-in for the engine class GroupLayer: a group of layers. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.util.ArrayList;
import java.util.List;

public class GroupLayer extends Layer {
    private List<Layer> layer = new ArrayList<>();

    public List<Layer> getLayer() {
        return layer;
    }
}
