// Stand-in for the engine class GetMapsOperationResponse: the named tile paths of the map tiling service. Not the product's
// code.
package com.mapinfo.midev.service.maptiling.rest.operations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetMapsOperationResponse implements Serializable {
    private final List<String> maps;

    public GetMapsOperationResponse(List<String> maps) {
        this.maps = new ArrayList<>(maps);
    }

    public List<String> getMaps() {
        return maps;
    }
}
