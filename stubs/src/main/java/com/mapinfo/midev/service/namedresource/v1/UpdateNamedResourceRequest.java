// Stand-in for the engine class UpdateNamedResourceRequest: the SOAP request to replace the definition of a stored named resource. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class UpdateNamedResourceRequest implements Serializable {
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
