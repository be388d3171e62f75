// Stand-in for the engine class AddNamedResourceResponse: whether a named resource was added. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class AddNamedResourceResponse implements Serializable {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
