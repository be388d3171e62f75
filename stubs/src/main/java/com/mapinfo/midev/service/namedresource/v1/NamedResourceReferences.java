// Stand-in for the engine class NamedResourceReferences: a named resource and, below it, the resources it refers to. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class NamedResourceReferences implements Serializable {
    private String path;
    private SearchReferencesResponse references;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public SearchReferencesResponse getReferences() {
        return references;
    }

    public void setReferences(SearchReferencesResponse references) {
        this.references = references;
    }
}
