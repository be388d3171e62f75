// Stand-in for the engine class Map: a JSON map. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.v1;

import java.io.Serializable;

public class Map implements Serializable {
    private MapDescription mapDescription;

    public MapDescription getMapDescription() {
        return mapDescription;
    }

    public void setMapDescription(MapDescription mapDescription) {
        this.mapDescription = mapDescription;
    }
}
