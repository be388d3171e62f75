// Stand-in for the engine class UpdateNamedResourceResponse: whether a named resource was updated. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class UpdateNamedResourceResponse implements Serializable {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
