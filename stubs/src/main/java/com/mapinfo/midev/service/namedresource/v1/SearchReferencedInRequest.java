// Stand-in for the engine class SearchReferencedInRequest: asks for the resources that refer to the named resources (paths below the search path). Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchReferencedInRequest implements Serializable {
    private String searchPath;
    private final List<String> namedResourcePath = new ArrayList<>();

    public String getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(String searchPath) {
        this.searchPath = searchPath;
    }

    public List<String> getNamedResourcePath() {
        return namedResourcePath;
    }
}
