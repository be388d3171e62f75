// Stand-in for the engine class SecurityContextHolder: the REST security contexts the services registered.
// Not the product's code.
package com.mapinfo.midev.security;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecurityContextHolder {
    private static final List<RSSecurityContext> CONTEXTS = new CopyOnWriteArrayList<>();

    private SecurityContextHolder() {
    }

    public static List<RSSecurityContext> getSecurityContexts() {
        return CONTEXTS;
    }
}
