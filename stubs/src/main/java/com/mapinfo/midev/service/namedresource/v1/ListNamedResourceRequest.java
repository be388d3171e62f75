// Stand-in for the engine class ListNamedResourceRequest: lists the named resources below a folder (all levels), optionally of one kind. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class ListNamedResourceRequest implements Serializable {
    private String path;
    private ResourceType resourceType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }
}
