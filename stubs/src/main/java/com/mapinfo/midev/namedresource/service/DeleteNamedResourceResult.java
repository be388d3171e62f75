// Stand-in for the engine class DeleteNamedResourceResult: whether a named resource was deleted. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class DeleteNamedResourceResult implements Serializable {
    private final boolean deleted;

    public DeleteNamedResourceResult(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
