// Stand-in for the engine class UserDetails: a user, the user's roles and role class, as JSON. Not the product's code.
package com.mapinfo.midev.service.namedresource.rest.json.jackson.common;

import java.io.Serializable;
import java.util.List;

public class UserDetails implements Serializable {
    private final String name;
    private final List<String> roles;
    private final RoleType roleType;

    public UserDetails(String name, List<String> roles, RoleType roleType) {
        this.name = name;
        this.roles = roles;
        this.roleType = roleType;
    }

    public String getName() {
        return name;
    }

    public List<String> getRoles() {
        return roles;
    }

    public RoleType getRoleType() {
        return roleType;
    }
}
