/*
 * Answers permission questions about named resources and datasets, reads and merges ACLs, and
 * manages users and roles on top of the platform ProductSecurityManager and ProductAclManager.
 * Every permission check goes through the private hasPermission, which adds a leading slash to the
 * id and, for named resources only, retries with a trailing slash so folder ACLs match. ACL reads
 * and writes go to a SpectrumAclStore built in the constructor, except the getAllAcls overloads,
 * which need setAclProvider to have been called first. Read-only role lists are computed on first
 * use and then kept in fields, and later role changes do not refresh them.
 */
package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.MergeResult;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.IdRetrievalStrategy;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public final class SpatialSecurityManager
{
    private static final Logger LOG = LoggerFactory.getLogger(SpatialSecurityManager.class);

    /**
     * Does all role and permission lookups. A null value is only logged by the constructor, so the
     * first call that uses it throws a NullPointerException.
     */
    private final ProductSecurityManager m_productSecurityManager;
    private final ProductAclManager      m_productAclManager;
    /**
     * Built once from the same two managers. Per-path ACL reads, merges, user and role listing,
     * and user and role changes all go through it.
     */
    private final SpectrumAclStore       m_aclStore;

    /**
     * Read-only roles, computed once by getReadOnlyRoles and never recomputed here.
     */
    private List<String>        m_readOnlyRoles;
    /**
     * Stays null until setAclProvider is called. All three getAllAcls overloads dereference it.
     */
    private IAclProvider        m_aclProvider;
    /**
     * Read-only roles that are not spatial, admin or user roles, computed once by
     * getNonSpatialReadOnlyRoles.
     */
    private List<String>        m_nonSpatialReadOnlyRoles;

    /**
     * The null checks only log. Both managers are still stored and passed to the ACL store, so a
     * missing manager surfaces later rather than here.
     */
    public SpatialSecurityManager(ProductSecurityManager securityMgr, ProductAclManager aclManager)
    {
        if (securityMgr == null)
        {
            LOG.error("ProductSecurityManager was not found.");
        }
        if (aclManager == null)
        {
            LOG.error("ProductAclManager was not found.");
        }
        m_productSecurityManager = securityMgr;
        m_productAclManager = aclManager;
        m_aclStore = new SpectrumAclStore(aclManager, securityMgr);
    }

    public void setAclProvider(IAclProvider aclProvider)
    {
        m_aclProvider = aclProvider;
    }

    /**
     * Checks each permission in turn and stops at the first one denied. An empty argument list
     * returns true.
     */
    public boolean hasResourcePermission(String id, ProductSecurityPermission... permissions)
    {
        for (ProductSecurityPermission permission : permissions)
        {
            if (!hasPermission(id, "Location Intelligence.Named Resources", permission))
            {
                return false;
            }
        }

        return true;
    }

    public boolean hasDatasetPermission(String id, ProductSecurityPermission... permissions)
    {
        for (ProductSecurityPermission permission : permissions)
        {
            if (!hasPermission(id, "Location Intelligence.Dataset.DML", permission))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Throws on the first permission denied. A missing WRITE is reported as MODIFY through
     * accessDeniedException.
     */
    public void checkResourcePermission(String id, ProductSecurityPermission... permissions)
    {
        for (ProductSecurityPermission permission : permissions)
        {
            if (!hasPermission(id, "Location Intelligence.Named Resources", permission))
            {
                throw accessDeniedException(id, permission);
            }
        }
    }

    /**
     * Reports the resource in folder form, for example "maps" becomes "/maps/". Unlike
     * checkResourcePermission, the permission is passed through as is, so WRITE is not renamed to
     * MODIFY.
     */
    public void checkFolderPermission(String id, ProductSecurityPermission... permissions)
    {
        for (ProductSecurityPermission permission : permissions)
        {
            if (!hasPermission(id, "Location Intelligence.Named Resources", permission))
            {
                throw new AccessDeniedException(StringUtils.appendIfMissing(
                        StringUtils.prependIfMissing(id, "/"), "/"), permission);
            }
        }
    }

    /**
     * Uses the dataset permission type, so hasPermission makes no trailing-slash retry for these
     * ids.
     */
    public void checkDatasetPermission(String id, ProductSecurityPermission... permissions)
    {
        for (ProductSecurityPermission permission : permissions)
        {
            if (!hasPermission(id, "Location Intelligence.Dataset.DML", permission))
            {
                throw accessDeniedException(id, permission);
            }
        }
    }

    /**
     * For example, "maps/world" is checked as "/maps/world". If that is denied and the type is not
     * the dataset type, it is checked again as "/maps/world/". The result of the second check is
     * returned.
     */
    private boolean hasPermission(String id, String type, ProductSecurityPermission permission)
    {
        id = StringUtils.prependIfMissing(id, "/");

        boolean result = m_productSecurityManager.hasPermission(id, type, permission);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Platform hasPermission: {} [id={}, type={}, permission={}]", result, id, type, permission);
        }

        if (!result)
        {
            //handle permissions on folders by retrying with a trailing /
            if (!"Location Intelligence.Dataset.DML".equals(type) && !id.endsWith("/"))
            {
                id += "/";
                result = m_productSecurityManager.hasPermission(id, type, permission);
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Platform hasPermission: {} [id={}, type={}, permission={}]", result, id, type, permission);
                }
            }
        }

        return result;
    }

    /**
     * Returns a filtered copy of the list. The ids list passed in is copied before filtering.
     */
    public List<String> filterResourcePermission(List<String> ids, ProductSecurityPermission... permissions)
    {
        return filterPermissions(ids, "Location Intelligence.Named Resources", permissions);
    }

    public List<String> filterDatasetPermission(List<String> ids, ProductSecurityPermission... permissions)
    {
        return filterPermissions(ids, "Location Intelligence.Dataset.DML", permissions);
    }

    /**
     * Reads the dataset permission mask and expands it. ADMIN in the mask yields EXECUTE, CREATE,
     * WRITE and DELETE. Otherwise the result is EXECUTE, added only if the named-resource EXECUTE
     * check passes, followed by the permissions decoded from the mask. A ProductSecurityException
     * becomes an unchecked RuntimeException.
     */
    public List<ProductSecurityPermission> getDatasetPermissions(String namedTable)
    {
        List<ProductSecurityPermission> permissions = new ArrayList<>();

        try
        {
            int mask = m_productAclManager.getPermissions("Location Intelligence.Dataset.DML", namedTable);

            LOG.debug("PermissionMask : " + namedTable + " : " + mask);

            List<ProductSecurityPermission> tablePermissions = toProductSecurityPermission(mask);
            if (tablePermissions.contains(ProductSecurityPermission.ADMIN))
            {
                permissions.addAll(getDatasetAdminPermissions());
            }
            else
            {
                // EXECUTE comes from the named-resource type, not from the dataset mask.
                if (hasPermission(namedTable, "Location Intelligence.Named Resources", ProductSecurityPermission.EXECUTE))
                {
                    permissions.add(ProductSecurityPermission.EXECUTE);
                }

                permissions.addAll(tablePermissions);
            }
        }
        catch (ProductSecurityException ex)
        {
            throw new RuntimeException(ex.getMessage(), ex);
        }

        return permissions;
    }

    /**
     * Same expansion as getDatasetPermissions, except that ADMIN yields five permissions including
     * READ and no extra EXECUTE check is made.
     */
    public List<ProductSecurityPermission> getNamedResourcePermissions(String namedResource)
    {
        List<ProductSecurityPermission> permissions = new ArrayList<>();

        try
        {
            int mask = m_productAclManager.getPermissions("Location Intelligence.Named Resources", namedResource);

            LOG.debug("PermissionMask : " + namedResource + " : " + mask);

            List<ProductSecurityPermission> namedResourcePermissions = toProductSecurityPermission(mask);
            if (namedResourcePermissions.contains(ProductSecurityPermission.ADMIN))
            {
                permissions.addAll(getNamedResourceAdminPermissions());
            }
            else
            {
                permissions.addAll(namedResourcePermissions);
            }
        }
        catch (ProductSecurityException ex)
        {
            throw new RuntimeException(ex.getMessage(), ex);
        }

        return permissions;
    }

    /**
     * Starts from a newly built list, so adding READ does not change what
     * getDatasetAdminPermissions returns to other callers.
     */
    public List<ProductSecurityPermission> getNamedResourceAdminPermissions()
    {
        List<ProductSecurityPermission> permissions = getDatasetAdminPermissions();
        permissions.add(ProductSecurityPermission.READ);

        return permissions;
    }

    private List<ProductSecurityPermission> getDatasetAdminPermissions()
    {
        List<ProductSecurityPermission> permissions = new ArrayList<>();
        permissions.add(ProductSecurityPermission.EXECUTE);
        permissions.add(ProductSecurityPermission.CREATE);
        permissions.add(ProductSecurityPermission.WRITE);
        permissions.add(ProductSecurityPermission.DELETE);

        return permissions;
    }

    public Map<String, Acl> getAcls(String path)
    {
        return m_aclStore.getAcls(path);
    }

    /**
     * Requires setAclProvider to have been called first, otherwise this throws a
     * NullPointerException. The same holds for the two overloads below.
     */
    public Map<String, Acl> getAllAcls()
    {
        return m_aclProvider.getAcls();
    }

    public Map<String, Acl> getAllAcls(List<String> resources)
    {
        return m_aclProvider.getAcls(resources);
    }

    public Map<String, Acl> getAllAcls(List<String> users, List<String> roles)
    {
        return m_aclProvider.getAcls(users, roles);
    }

    public MergeResult mergeAcls(Map<String, Acl> acls)
    {
        return m_aclStore.mergeAcls(acls);
    }

    public MergeResult mergeGrantAcls(Map<String, Acl> acls)
    {
        return m_aclStore.mergeGrantAcls(acls);
    }

    public MergeResult setPermissions(Map<SpectrumAclStore.SidIdentity, List<Ace>> aceMap)
    {
        return m_aclStore.setPermissions(aceMap);
    }

    public Set<String> getResourcesWithPermission(String name, boolean principal, String type,
            ProductSecurityPermission permission)
    {
        return m_aclStore.getResourcesWithPermission(name, principal, type, permission);
    }

    /**
     * True when the user holds either admin or spatial-admin.
     */
    public boolean isAdmin()
    {
        return m_productSecurityManager.hasAnyRole("spatial-admin", "admin");
    }

    public boolean isSubAdmin()
    {
        return m_productSecurityManager.hasAnyRole("spatial-sub-admin");
    }

    public boolean isAdminOrSubAdmin()
    {
        return m_productSecurityManager.hasAnyRole("spatial-sub-admin", "spatial-admin", "admin");
    }

    /**
     * True only for spatial-admin without admin. A user holding both counts as a full admin and
     * escapes the spatial-admin restrictions below.
     */
    public boolean isSpatialAdmin()
    {
        return m_productSecurityManager.hasAnyRole("spatial-admin")
                && !m_productSecurityManager.hasAnyRole("admin");
    }

    public void validateAdminOrSubAdminRole()
    {
        if (!isAdminOrSubAdmin())
        {
            throw new AccessDeniedException(
                    "Access Denied - user does not have admin, spatial-admin or spatial-sub-admin role.");
        }
    }

    public void validateAdminRole()
    {
        if (!isAdmin())
        {
            throw new AccessDeniedException("Access Denied - user does not have admin or spatial-admin role.");
        }
    }

    /**
     * Validate if Loggedin user is a spatial-admin without admin role. If so, throws exception if request contains -
     * 1. admin role.
     * 2. non spatial read only roles - other than spatial read only roles.
     */
    public void validateAdminAndNonSpatialReadOnlyRolesForSpatialAdmin(List<String> roles)
    {
        // A null or empty role list passes without any role lookup.
        if (CollectionUtils.isEmpty(roles))
        {
            return;
        }

        // The check only applies to a spatial-admin who lacks admin. The non-spatial read-only
        // list comes from the cache, so it reflects the roles present at the first lookup.
        if (isSpatialAdmin() && (roles.contains("admin") || 
                CollectionUtils.containsAny(roles, getNonSpatialReadOnlyRoles())))
        {
            throw new AccessDeniedException(
                    "User with spatial-admin role can't make modifications related to admin role or non-spatial read-only roles - "
                            + getNonSpatialReadOnlyRoles() + '.');
        }
    }

    /**
     * Validate if Loggedin user is a spatial-admin without admin role. If so, throws exception if request contains admin role.
     */
    public void validateAdminRoleForSpatialAdmin(List<String> roles)
    {
        if (CollectionUtils.isEmpty(roles))
        {
            return;
        }

        // For example, a spatial-admin passing ["admin", "editor"] is rejected, while a full admin
        // passing the same list is not.
        if (isSpatialAdmin() && roles.contains("admin"))
        {
            throw new AccessDeniedException("User with spatial-admin role can't make modifications for user with admin role.");
        }
    }

    /**
     * Answers from the cached list built on first use.
     */
    public boolean isRoleReadOnly(String role)
    {
        return getReadOnlyRoles().contains(role);
    }

    public boolean isRoleNonSpatialReadOnly(String role)
    {
        return getNonSpatialReadOnlyRoles().contains(role);
    }

    public String getLoggedInUsername()
    {
        return m_productSecurityManager.getCurrentLoggedInUsername();
    }

    /**
     * Builds a Spring token from the current platform user and that user's roles. The username
     * fills both the principal and the credentials. If the role lookup fails, the failure is
     * logged at debug level and the token carries no authorities.
     */
    public Authentication getAuthentication()
    {
        String username = m_productSecurityManager.getCurrentLoggedInUsername();
        List<GrantedAuthority> authorities = new ArrayList<>();

        try
        {
            Set<String> roles = m_productSecurityManager.listUserRoles(username);

            for (String role : roles)
            {
                authorities.add(new SimpleGrantedAuthority(role));
            }
        }
        catch (ProductSecurityException ex)
        {
            LOG.debug(ex.getMessage(), ex);
        }

        return new UsernamePasswordAuthenticationToken(username, username, authorities);
    }

    public List<String> getAllUsers()
    {
        // The admin user is left out, matched case-insensitively.
        return m_aclStore.getUsers().stream().filter(e -> !"admin".equalsIgnoreCase(e)).collect(Collectors.toList());
    }

    public List<String> getAllRoles()
    {
        return m_aclStore.getRoles();
    }

    /**
     * Lists roles associated to each user in the input.
     *
     * @return map - where key is user and value is list of roles associated to the user.
     */
    public Map<String, List<String>> listRoles(List<String> users)
    {
        Map<String, List<String>> userRolesMap = new HashMap<>();
        for (String user : users)
        {
            try
            {
                if ("admin".equalsIgnoreCase(user))
                {
                    // the admin user is reported with the admin role only
                    userRolesMap.put(user, Collections.singletonList("admin"));
                    continue;
                }
                List<String> userRoles = m_aclStore.getUserRoles(user).stream().filter(e -> !isRoleNonSpatialReadOnly(e))
                        .collect(Collectors.toList());
                userRolesMap.put(user, userRoles);
            }
            catch (ProductSecurityException ex)
            {
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
        return userRolesMap;
    }

    /**
     * Inverts listRoles over all users to map each requested role to its users. Because
     * getAllUsers leaves out admin and listRoles drops non-spatial read-only roles, neither shows
     * up in the result. For example, alice with [editor, viewer] and bob with [viewer], asked for
     * [viewer], gives {viewer: [alice, bob]}. User order within a list follows HashMap iteration.
     */
    public Map<String, List<String>> listUsers(List<String> roles)
    {
        Map<String, List<String>> roleUsersMap = new HashMap<>();
        // map - where key is a user and value is list of roles associated to the user.

        Map<String, List<String>> userRolesMap = listRoles(getAllUsers());

        // find the users for given roles.
        for (Map.Entry<String, List<String>> e : userRolesMap.entrySet())
        {
            List<String> userRoles = e.getValue();
            // Only roles both held and requested are kept. A user holding none of them adds
            // nothing to the map.
            List<String> requestedRoles = (List<String>) CollectionUtils.intersection(userRoles, roles);
            if (!requestedRoles.isEmpty())
            {
                for (String requestedRole : requestedRoles)
                {
                    String user = e.getKey();
                    if (roleUsersMap.containsKey(requestedRole))
                    {
                        roleUsersMap.get(requestedRole).add(user);
                    }
                    else
                    {
                        List<String> userList = new ArrayList<>();
                        userList.add(user);
                        roleUsersMap.put(requestedRole, userList);
                    }
                }
            }
        }
        return roleUsersMap;
    }

    /**
     * Validates all users and roles before changing anyone, so an unknown name leaves every user
     * unchanged. Each user's roles are merged through a HashSet, so roles already held are not
     * duplicated. A failure partway through leaves the earlier users already updated.
     */
    public void addRolesToUsers(List<String> users, List<String> roles)
    {
        validateUsers(users);
        validateRoles(roles);

        for (String user : users)
        {
            try
            {
                List<String> userRoles = m_aclStore.getUserRoles(user);

                userRoles.addAll(roles);
                m_aclStore.setUserRoles(user, new HashSet<>(userRoles));
            }
            catch (ProductSecurityException ex)
            {
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Validates the same way as addRolesToUsers, then subtracts the roles from each user in turn.
     */
    public void removeRolesFromUsers(List<String> users, List<String> roles)
    {
        validateUsers(users);
        validateRoles(roles);

        for (String user : users)
        {
            try
            {
                List<String> userRoles = m_aclStore.getUserRoles(user);

                userRoles.removeAll(roles);

                // A user left with no roles is given the "user" role instead of an empty set.
                if (CollectionUtils.isEmpty(userRoles))
                {
                    m_aclStore.setUserRoles(user, Collections.singleton("user"));
                }
                else
                {
                    m_aclStore.setUserRoles(user, new HashSet<>(userRoles));
                }
            }
            catch (ProductSecurityException ex)
            {
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Duplicates are collapsed before comparing. The match uses exact string equality, so "Bob" is
     * reported invalid when only "bob" exists.
     */
    public void validateUsers(List<String> users)
    {
        List<String> allUsers = m_aclStore.getUsers();
        Set<String> uniqueUsers = new HashSet<>(users);
        List<String> invalidUsers = (List<String>) CollectionUtils.subtract(uniqueUsers, allUsers);
        if (CollectionUtils.isNotEmpty(invalidUsers))
        {
            throw new IllegalArgumentException("Invalid User(s). User(s) do not exist - " + invalidUsers);
        }
    }

    /**
     * Rejects a name that already exists. The match ignores case, unlike validateUsers, so "BOB"
     * is refused when "bob" exists.
     */
    private void validateUserExists(String user)
    {
        List<String> allUsers = m_aclStore.getUsers();
        if (allUsers.stream().anyMatch(user::equalsIgnoreCase))
        {
            throw new IllegalArgumentException("Invalid User. User already exists - " + user);
        }
    }

    public void validateRoles(List<String> roles)
    {
        List<String> allRoles = getAllRoles();
        Set<String> uniqueRoles = new HashSet<>(roles);
        List<String> invalidRoles = (List<String>) CollectionUtils.subtract(uniqueRoles, allRoles);
        if (CollectionUtils.isNotEmpty(invalidRoles))
        {
            throw new IllegalArgumentException("Invalid Role(s). Role(s) do not exist - " + invalidRoles);
        }
    }

    public void addRole(String name, Map<String, List<ProductSecurityPermission>> permissions)
    {
        m_aclStore.addRole(name, permissions);
    }

    /**
     * Checks that the name is new and that every role exists before creating the user. Duplicate
     * roles collapse in the HashSet.
     */
    public void addUser(String name, String password, String description, String emailAddress, List<String> roles)
    {
        validateUserExists(name);
        validateRoles(roles);

        try
        {
            m_aclStore.addUser(name, password, description, emailAddress, new HashSet<>(roles));
        }
        catch (ProductSecurityException ex)
        {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Computed on the first call from every role the store lists, keeping those the platform marks
     * read-only.
     */
    private List<String> getReadOnlyRoles()
    {
        if (m_readOnlyRoles == null)
        {
            m_readOnlyRoles = m_aclStore.getRoles().stream().filter(m_productSecurityManager::isRoleReadOnly)
                    .collect(Collectors.toList());
        }
        return m_readOnlyRoles;
    }

    private List<String> getNonSpatialReadOnlyRoles()
    {
        // The spatial role list is copied into a new list before admin and user are added to it.
        if (m_nonSpatialReadOnlyRoles == null)
        {
            ArrayList<String> spatialRoles = new ArrayList<>(ControlledEntityManager.getSpatialRoles());
            // add admin and user
            spatialRoles.add("admin");
            spatialRoles.add("user");

            // Keeps read-only roles that are not spatial roles, admin or user. The list is cached
            // after the first call.
            m_nonSpatialReadOnlyRoles = m_aclStore.getRoles().stream().filter(role -> m_productSecurityManager.isRoleReadOnly(role)
                    && !spatialRoles.contains(role)).collect(Collectors.toList());
        }
        return m_nonSpatialReadOnlyRoles;
    }

    /**
     * Filters by each permission in turn, so an id survives only if it passes all of them. With no
     * permissions the copy is returned unfiltered.
     */
    private List<String> filterPermissions(List<String> ids, String typeName,
            ProductSecurityPermission... permissions)
    {
        ArrayList<String> filteredList = new ArrayList<>(ids);

        for (ProductSecurityPermission permission : permissions)
        {
            filteredList = filterPermission(filteredList, typeName, permission);
        }

        return filteredList;
    }

    /**
     * Relies on filterCollection to narrow the list in place, since the same list object is
     * returned. Each element is its own id, through the serializable lambda.
     */
    private ArrayList<String> filterPermission(ArrayList<String> ids, String type, ProductSecurityPermission permission)
    {
        m_productSecurityManager.filterCollection(ids, type, permission,
                (IdRetrievalStrategy & Serializable) obj -> ((String) obj));

        return ids;
    }

    private static List<ProductSecurityPermission> toProductSecurityPermission(int mask)
    {
        // The list has a fixed size. Callers only read it or copy it with addAll.
        return Arrays.asList(ProductSecurityPermission.convert(mask));
    }

    /**
     * WRITE is reported as MODIFY. Every other permission is reported under its own value, with
     * the resource shown with a leading slash.
     */
    private AccessDeniedException accessDeniedException(String resource, ProductSecurityPermission permission)
    {
        if (permission == ProductSecurityPermission.WRITE)
        {
            return new AccessDeniedException(StringUtils.prependIfMissing(resource, "/"), "MODIFY");
        }
        else
        {
            return new AccessDeniedException(StringUtils.prependIfMissing(resource, "/"), permission);
        }
    }
}
