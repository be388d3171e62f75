// Stand-in for the engine class SearchReferencedInResponse: the referenced-in trees of the named resources asked for. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchReferencedInResponse implements Serializable {
    private final List<NamedResourcedInReference> namedResource = new ArrayList<>();

    public List<NamedResourcedInReference> getNamedResource() {
        return namedResource;
    }
}
