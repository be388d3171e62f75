// Stand-in for the engine class NamedLabelSourcesList: the named label source paths to describe. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamedLabelSourcesList implements Serializable {
    private List<String> namedLabelSources = new ArrayList<>();

    public List<String> getNamedLabelSources() {
        return namedLabelSources;
    }
}
