// Stand-in for the platform interface ProductSecurityManager: users, roles, controlled entities and permission checks of the
// current user; InMemorySecurityManager holds the state. Not the product's code.
package com.pb.spectrum.api.security;

import java.util.Collection;
import java.util.Set;

public interface ProductSecurityManager {
    void login(String username, String password) throws ProductAuthenticationException;

    String getCurrentLoggedInUsername();

    String getCurrentLoggedInToken();

    String getSystemToken();

    /** Generic so that callers may take the accounts as a Collection or a List (both occur); the result is a List. */
    <T extends Collection<AccountInfo>> T listUsers();

    Set<String> listUserRoles(String userName) throws ProductSecurityException;

    void setUserRoles(String userName, Set<String> roles) throws ProductSecurityException;

    void changePassword(String username, String newPassword) throws ProductSecurityException;

    void registerControlledEntityType(String type, ProductSecurityPermission... permissions);

    void unregisterControlledEntityType(String type) throws ProductSecurityException;

    void createControlledEntity(String type, String id);

    void createControlledEntity(String type, String id, String parent);

    void createControlledEntity(String type, String id, boolean childEntitiesAllowed);

    void createControlledEntity(String type, String id, String parent, boolean childEntitiesAllowed);

    void updateParent(String type, String id, String parent);

    void renameControlledEntity(String type, String id, String newId);

    void copyControlledEntity(String type, String id, String newId, String newParent);

    void addRole(ProductSecurityRole role);

    void addRole(ProductSecurityRole role, boolean readOnly);

    void addUser(ProductSecurityUser user) throws ProductSecurityException;

    Collection<String> listRoles();

    boolean isRoleReadOnly(String role);

    boolean hasAnyRole(String... roles);

    void checkPermission(String type, String id, ProductSecurityPermission permission) throws ProductSecurityAccessDeniedException;

    /** Note the order: the entity id first, then its type (as every caller passes them). */
    boolean hasPermission(String id, String type, ProductSecurityPermission permission);

    void deleteControlledEntity(String type, String id);

    /** Keeps in {@code objects} only those whose id the current user holds the permission on. */
    void filterCollection(Collection<?> objects, String type, ProductSecurityPermission permission, IdRetrievalStrategy strategy);

    default void deleteControlledEntities(String type, String prefix) {
        throw new UnsupportedOperationException("deleteControlledEntities");
    }
}
