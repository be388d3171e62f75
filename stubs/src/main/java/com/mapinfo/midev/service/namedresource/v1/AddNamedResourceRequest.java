// Stand-in for the engine class AddNamedResourceRequest: the SOAP request to store a new named resource (its definition element) at a path. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class AddNamedResourceRequest implements Serializable {
    private String path;
    private Resource resource;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
