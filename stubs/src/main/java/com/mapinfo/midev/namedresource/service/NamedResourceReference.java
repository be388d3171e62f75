// Stand-in for the engine class NamedResourceReference: a named resource (path and kind) with, below it, the resources it
// refers to (or that refer to it, for a referenced-in search). Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamedResourceReference implements Serializable {
    private final String path;
    private final NamedResourceType resourceType;
    private List<NamedResourceReference> namedResourceReferences = new ArrayList<>();

    public NamedResourceReference(String path, NamedResourceType resourceType) {
        this.path = path;
        this.resourceType = resourceType;
    }

    public String getPath() {
        return path;
    }

    public NamedResourceType getResourceType() {
        return resourceType;
    }

    public List<NamedResourceReference> getNamedResourceReferences() {
        return namedResourceReferences;
    }

    public void setNamedResourceReferences(List<NamedResourceReference> namedResourceReferences) {
        this.namedResourceReferences = namedResourceReferences;
    }
}
