// Stand-in for the engine class ReadNamedResourceRequest: the request to read the definition of a named resource. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class ReadNamedResourceRequest implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
