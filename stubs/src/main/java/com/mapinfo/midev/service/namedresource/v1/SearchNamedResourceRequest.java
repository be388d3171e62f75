// Stand-in for the engine class SearchNamedResourceRequest: searches the named resources below a folder whose name matches a pattern (* and ? wildcards, any case), optionally of one kind. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class SearchNamedResourceRequest implements Serializable {
    private String path;
    private String pattern;
    private ResourceType resourceType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }
}
