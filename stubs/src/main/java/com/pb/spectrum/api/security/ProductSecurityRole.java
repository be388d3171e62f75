// Stand-in for the platform class ProductSecurityRole: a role with its default permissions per controlled-entity type. Not the product's code.
package com.pb.spectrum.api.security;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductSecurityRole implements Serializable {
    private final String name;
    private final Map<String, Integer> defaults = new HashMap<>();

    public ProductSecurityRole(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDefaults(String type, ProductSecurityPermission[] permissions) {
        defaults.put(type, ProductSecurityPermission.convert(permissions));
    }

    /** The default permission masks of the role by entity type. */
    public Map<String, Integer> getDefaults() {
        return new HashMap<>(defaults);
    }

    /** The default permission mask of the role on every entity of the type. */
    public int getDefaults(String type) {
        return defaults.getOrDefault(type, 0);
    }
}
