// Stand-in for the platform class Ace: one permission override (granted and denied masks) of a user or role on an entity. Not the product's code.
package com.pb.spectrum.api.security;

import java.io.Serializable;

public class Ace implements Serializable {
    private final String typeName;
    private final String id;
    private final int grantMask;
    private final int denyMask;

    public Ace(String typeName, String id, int grantMask, int denyMask) {
        this.typeName = typeName;
        this.id = id;
        this.grantMask = grantMask;
        this.denyMask = denyMask;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getId() {
        return id;
    }

    public int getGrantMask() {
        return grantMask;
    }

    public int getDenyMask() {
        return denyMask;
    }
}
