// Stand-in for the platform class ControlledEntity: a registered entity (id, parent, may it hold others) of a type. Not the product's code.
package com.pb.spectrum.api.security;

import java.io.Serializable;

public class ControlledEntity implements Serializable {
    private final String id;
    private final String parent;
    private final boolean childEntitiesAllowed;

    public ControlledEntity(String id, String parent, boolean childEntitiesAllowed) {
        this.id = id;
        this.parent = parent;
        this.childEntitiesAllowed = childEntitiesAllowed;
    }

    public String getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public boolean isChildEntitiesAllowed() {
        return childEntitiesAllowed;
    }
}
