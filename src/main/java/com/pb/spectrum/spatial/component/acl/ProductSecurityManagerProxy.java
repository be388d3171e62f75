/*
 * Wraps a ProductSecurityManager so that ACL enforcement on controlled entities can be switched
 * off, while login, user, role and entity-type registration calls are always forwarded. With
 * disabled set, entity creation, reparenting, renaming, copying and deletion are skipped,
 * checkPermission never throws, hasPermission returns true, and filterCollection leaves the
 * collection untouched. When enabled, dataset folder deletion and collection filtering go through
 * the IProductSecurityManagerProvider instead of the wrapped manager. This lets a folder's
 * contents be removed by prefix and lets filtering work on plain string IDs.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.security.AccountInfo;
import com.pb.spectrum.api.security.IdRetrievalStrategy;
import com.pb.spectrum.api.security.ProductAuthenticationException;
import com.pb.spectrum.api.security.ProductSecurityAccessDeniedException;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.ProductSecurityRole;
import com.pb.spectrum.api.security.ProductSecurityUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProductSecurityManagerProxy implements ProductSecurityManager {

    private final ProductSecurityManager m_productSecurityManager;
    private final IProductSecurityManagerProvider m_productSecurityManagerProvider;
    /**
     * Fixed at construction; it gates only entity maintenance and permission checks, never
     * authentication or user and role administration.
     */
    private final boolean m_disabled;

    public ProductSecurityManagerProxy(final ProductSecurityManager productSecurityManager, final IProductSecurityManagerProvider productSecurityManagerProvider, final boolean disabled) {
        this.m_productSecurityManager = productSecurityManager;
        this.m_productSecurityManagerProvider = productSecurityManagerProvider;
        this.m_disabled = disabled;
    }

    @Override
    public void login(final String username, final String password) throws ProductAuthenticationException {
        // Forwarded regardless of m_disabled, so authentication still applies when ACLs are off.
        m_productSecurityManager.login(username, password);
    }

    @Override
    public String getCurrentLoggedInUsername() {
        return m_productSecurityManager.getCurrentLoggedInUsername();
    }

    @Override
    public String getCurrentLoggedInToken() {
        return m_productSecurityManager.getCurrentLoggedInToken();
    }

    @Override
    public String getSystemToken() {
        return m_productSecurityManager.getSystemToken();
    }

    @Override
    public Collection<AccountInfo> listUsers() {
        return m_productSecurityManager.listUsers();
    }

    @Override
    public Set<String> listUserRoles(final String userName) throws ProductSecurityException {
        return m_productSecurityManager.listUserRoles(userName);
    }

    @Override
    public void setUserRoles(final String userName, final Set<String> userRoles) throws ProductSecurityException {
        m_productSecurityManager.setUserRoles(userName, userRoles);
    }

    @Override
    public void changePassword(final String username, final String newPassword) throws ProductSecurityException {
        m_productSecurityManager.changePassword(username, newPassword);
    }

    @Override
    public void registerControlledEntityType(final String type, final ProductSecurityPermission... targetPermissions) {
        m_productSecurityManager.registerControlledEntityType(type, targetPermissions);
    }

    @Override
    public void unregisterControlledEntityType(final String type) throws ProductSecurityException {
        m_productSecurityManager.unregisterControlledEntityType(type);
    }

    @Override
    public void createControlledEntity(final String type, final String name) {

        // Skipped when disabled, so no entity is registered for resources created while ACLs are
        // off.
        if (!m_disabled) {
            m_productSecurityManager.createControlledEntity(type, name);
        }
    }

    @Override
    public void createControlledEntity(final String type, final String name, final String parent) {
        if (!m_disabled) {
            m_productSecurityManager.createControlledEntity(type, name, parent);
        }
    }

    @Override
    public void createControlledEntity(final String type, final String name, final boolean childEntitiesAllowed) {
        if (!m_disabled) {
            m_productSecurityManager.createControlledEntity(type, name, childEntitiesAllowed);
        }
    }

    @Override
    public void createControlledEntity(final String type, final String name, final String parent, final boolean childEntitiesAllowed) {
        if (!m_disabled) {
            m_productSecurityManager.createControlledEntity(type, name, parent, childEntitiesAllowed);
        }
    }

    @Override
    public void updateParent(final String type, final String name, final String parent) {
        // Reparenting is also skipped when disabled, so the wrapped manager keeps whatever
        // hierarchy it already had.
        if (!m_disabled) {
            m_productSecurityManager.updateParent(type, name, parent);
        }
    }

    @Override
    public void renameControlledEntity(final String type, final String name, final String newName) {
        if (!m_disabled) {
            m_productSecurityManager.renameControlledEntity(type, name, newName);
        }
    }

    @Override
    public void copyControlledEntity(final String type, final String originalName, final String newName, final String newParent) {
        if (!m_disabled) {
            m_productSecurityManager.copyControlledEntity(type, originalName, newName, newParent);
        }
    }

    @Override
    public void addRole(final ProductSecurityRole role) {
        m_productSecurityManager.addRole(role);
    }

    @Override
    public void addRole(final ProductSecurityRole role, final boolean readOnlyRole) {
        m_productSecurityManager.addRole(role, readOnlyRole);
    }

    @Override
    public void addUser(final ProductSecurityUser user) throws ProductSecurityException {
        m_productSecurityManager.addUser(user);
    }

    @Override
    public Collection<String> listRoles() {
        return m_productSecurityManager.listRoles();
    }

    @Override
    public boolean isRoleReadOnly(final String role) {
        return m_productSecurityManager.isRoleReadOnly(role);
    }

    @Override
    public boolean hasAnyRole(final String... roleNames) {
        return m_productSecurityManager.hasAnyRole(roleNames);
    }

    @Override
    public void checkPermission(final String type, final String name, final ProductSecurityPermission targetPermission) throws ProductSecurityAccessDeniedException {
        // When disabled this returns normally, so callers that rely on the exception to deny
        // access let every request through.
        if (!m_disabled) {
            m_productSecurityManager.checkPermission(type, name, targetPermission);
        }
    }

    @Override
    public boolean hasPermission(final String id, final String type, final ProductSecurityPermission targetPermission) {
        // Disabled answers true for every id, type and permission, matching the no-op
        // checkPermission above.
        return (!m_disabled) ? m_productSecurityManager.hasPermission(id, type, targetPermission) : true;
    }

    @Override
    public void deleteControlledEntity(final String type, final String name) {
        if (!m_disabled) {
            // Only this dataset type treats a trailing slash as a folder. For example, deleting
            // "/Samples/" hands that name to the provider as a prefix, while "/Samples/World", or
            // any name of another type, goes to the single-entity delete below. name must be
            // non-null for this type, or endsWith throws.
            if ("Location Intelligence.Dataset.DML".equals(type) && name.endsWith("/")) {
                //In case we're deleting a folder, we need to delete the folder PLUS all the registered datasets inside it
                m_productSecurityManagerProvider.deleteControlledEntities(type, name);
            } else {
                // Every other type, and dataset names without a trailing slash, delete exactly one
                // entity in the wrapped manager.
                m_productSecurityManager.deleteControlledEntity(type, name);
            }
        }
    }

    /**
     * Filter the collection through the security manager provider by the IDs the retrieval strategy gives, removing any item whose ID is not visible to the current user given the specified permission
     */
    @Override
    public void filterCollection(final Collection<?> ids, final String type, ProductSecurityPermission permission, IdRetrievalStrategy retrievalStrategy) {
        if (!m_disabled) {
            // Converts each element to its string ID in iteration order, since the provider works
            // on a list of strings; the list is pre-sized to avoid regrowth.
            ArrayList<String> idList = new ArrayList<>(ids.size());
            ids.forEach(id -> idList.add(retrievalStrategy.getId(id)));
            // The provider's result goes into a HashSet, so each membership test below is a hash
            // lookup instead of a list scan; duplicate IDs collapse without effect.
            Set<String> visibleIds = new HashSet<>(m_productSecurityManagerProvider.filterCollection(idList, type, permission));

            // Removes in place, so ids must support removal. For example, elements with IDs a, b
            // and c and a provider result of [a, c] leave only the a and c elements; every element
            // sharing a removed ID goes as well.
            ids.removeIf(id -> !visibleIds.contains(retrievalStrategy.getId(id)));
        }
    }
}
