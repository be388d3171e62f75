// Stand-in for the engine class ListNamedLayersResponse: the named layer paths. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class ListNamedLayersResponse implements Serializable {
    private NamedLayerList namedLayerList;

    public NamedLayerList getNamedLayerList() {
        return namedLayerList;
    }

    public void setNamedLayerList(NamedLayerList namedLayerList) {
        this.namedLayerList = namedLayerList;
    }
}
