// Stand-in for the platform interface ProductAclManager: the permission overrides (ACEs) of each user and role and the
// registered controlled entities; InMemorySecurityManager holds the state. Not the product's code.
package com.pb.spectrum.api.security;

import java.util.Collection;

public interface ProductAclManager {
    /** The current user's permission mask on the entity. */
    int getPermissions(String type, String id) throws ProductSecurityException;

    int getPermissions(String sid, boolean principal, String type, String id) throws ProductSecurityException;

    void setPermissions(Securable securable) throws ProductSecurityException;

    void setPermissions(String sid, boolean principal, String type, String id, int grantMask) throws ProductSecurityException;

    /** Replaces all the overrides of the user (principal) or role. */
    void setPermissions(String sid, boolean principal, Collection<Ace> aces) throws ProductSecurityException;

    Collection<Ace> getPermissionOverrides(String sid, boolean principal) throws ProductSecurityException;

    Collection<Ace> getPermissionOverrides(String sid, boolean principal, String type) throws ProductSecurityException;

    Collection<ControlledEntity> getEntities(String type) throws ProductSecurityException;
}
