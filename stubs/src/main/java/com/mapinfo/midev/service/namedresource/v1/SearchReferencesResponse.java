// Stand-in for the engine class SearchReferencesResponse: the reference trees of the named resources asked for. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchReferencesResponse implements Serializable {
    private final List<NamedResourceReferences> namedResource = new ArrayList<>();

    public List<NamedResourceReferences> getNamedResource() {
        return namedResource;
    }
}
