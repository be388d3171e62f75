// Stand-in for the engine class AclEntry: allowed and denied permission masks of a user (principal) or role on an entity type. Not the product's code.
package com.mapinfo.midev.service.namedresource.acl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AclEntry implements Serializable {
    private final String sidName;
    private final boolean principal;
    private final String typeName;
    private int allow;
    private int deny;

    @JsonCreator
    public AclEntry(@JsonProperty("sidName") String sidName, @JsonProperty("principal") boolean principal,
            @JsonProperty("typeName") String typeName, @JsonProperty("allow") int allow, @JsonProperty("deny") int deny) {
        this.sidName = sidName;
        this.principal = principal;
        this.typeName = typeName;
        this.allow = allow;
        this.deny = deny;
    }

    public String getSidName() {
        return sidName;
    }

    public boolean isPrincipal() {
        return principal;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getAllow() {
        return allow;
    }

    public void setAllow(int allow) {
        this.allow = allow;
    }

    public int getDeny() {
        return deny;
    }

    public void setDeny(int deny) {
        this.deny = deny;
    }
}
