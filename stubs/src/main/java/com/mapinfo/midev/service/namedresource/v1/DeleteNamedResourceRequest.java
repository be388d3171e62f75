// Stand-in for the engine class DeleteNamedResourceRequest: the request to delete a named resource or folder (with its content). Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class DeleteNamedResourceRequest implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
