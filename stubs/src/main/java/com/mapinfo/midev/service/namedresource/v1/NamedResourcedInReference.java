// Stand-in for the engine class NamedResourcedInReference: a named resource and, below it, the resources that refer to it. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class NamedResourcedInReference implements Serializable {
    private String path;
    private SearchReferencedInResponse referencedIn;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public SearchReferencedInResponse getReferencedIn() {
        return referencedIn;
    }

    public void setReferencedIn(SearchReferencedInResponse referencedIn) {
        this.referencedIn = referencedIn;
    }
}
