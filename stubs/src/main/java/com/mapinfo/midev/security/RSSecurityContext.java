// Stand-in for the engine class RSSecurityContext: keeps the credential (Authorization header) and the JAX-RS security
// context of the latest REST call it is given. Not the product's code.
package com.mapinfo.midev.security;

import javax.ws.rs.core.SecurityContext;

public class RSSecurityContext {
    private volatile String credential;
    private volatile SecurityContext securityContext;

    public void setCredential(String credential, SecurityContext securityContext) {
        this.credential = credential;
        this.securityContext = securityContext;
    }

    public String getCredential() {
        return credential;
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }
}
