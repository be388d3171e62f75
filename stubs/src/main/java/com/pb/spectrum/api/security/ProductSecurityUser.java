// Stand-in for the platform class ProductSecurityUser: a new user account with its password and roles. Not the product's code.
package com.pb.spectrum.api.security;

import java.util.Set;

public class ProductSecurityUser extends AccountInfo {
    private final String password;
    private final String description;
    private final String email;
    private final boolean enabled;
    private final Set<String> roles;

    public ProductSecurityUser(String username, String password, String description, String email, boolean enabled,
            Set<String> roles) {
        super(username);
        this.password = password;
        this.description = description;
        this.email = email;
        this.enabled = enabled;
        this.roles = roles;
    }

    public String getPassword() {
        return password;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Set<String> getRoles() {
        return roles;
    }
}
