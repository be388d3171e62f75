// Stand-in for the engine class ListNamedMapsResponse: the named map paths. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListNamedMapsResponse implements Serializable {
    private List<String> namedMap = new ArrayList<>();

    public List<String> getNamedMap() {
        return namedMap;
    }
}
