// Stand-in for the engine class SearchRequest: searches the resources below a path whose name contains a text (any case), optionally of one kind. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class SearchRequest implements Serializable {
    private String path;
    private String query;
    private NamedResourceType resourceType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public NamedResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(NamedResourceType resourceType) {
        this.resourceType = resourceType;
    }
}
