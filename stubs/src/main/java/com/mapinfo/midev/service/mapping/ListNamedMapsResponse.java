// Stand-in for the engine class ListNamedMapsResponse: the named map paths. Not the product's code.
package com.mapinfo.midev.service.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListNamedMapsResponse implements Serializable {
    private List<String> namedMaps = new ArrayList<>();

    public List<String> getNamedMaps() {
        return namedMaps;
    }

    public void setNamedMaps(List<String> namedMaps) {
        this.namedMaps = namedMaps;
    }
}
