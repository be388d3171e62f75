// Stand-in for the engine class MapDescription: the layers of a JSON map. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.v1;

import com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapDescription implements Serializable {
    private List<Layer> layers = new ArrayList<>();

    public List<Layer> getLayers() {
        return layers;
    }
}
