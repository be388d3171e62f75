// Stand-in for the engine class NamedMapsList: the named map paths to describe. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamedMapsList implements Serializable {
    private List<String> namedMaps = new ArrayList<>();

    public List<String> getNamedMaps() {
        return namedMaps;
    }
}
