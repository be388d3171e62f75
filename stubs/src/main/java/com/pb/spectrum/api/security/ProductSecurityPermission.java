// Stand-in for the platform enum ProductSecurityPermission: the permissions, one bit each in a permission mask. Not the product's code.
package com.pb.spectrum.api.security;

import java.util.Arrays;

public enum ProductSecurityPermission {
    READ, WRITE, CREATE, DELETE, EXECUTE, ADMIN;

    public int getMask() {
        return 1 << ordinal();
    }

    public static int convert(ProductSecurityPermission... permissions) {
        int mask = 0;
        for (ProductSecurityPermission permission : permissions) {
            mask |= permission.getMask();
        }
        return mask;
    }

    public static ProductSecurityPermission[] convert(int mask) {
        return Arrays.stream(values()).filter(p -> (mask & p.getMask()) != 0).toArray(ProductSecurityPermission[]::new);
    }
}
