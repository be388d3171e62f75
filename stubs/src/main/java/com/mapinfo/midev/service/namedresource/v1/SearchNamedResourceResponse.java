// Stand-in for the engine class SearchNamedResourceResponse: the named resources found. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchNamedResourceResponse implements Serializable {
    private final List<NamedResource> namedResource = new ArrayList<>();

    public List<NamedResource> getNamedResource() {
        return namedResource;
    }
}
