/*
 * Translates between path-keyed named-resource ACLs and the product security store, which holds
 * permission overrides per user or role. Reads ask every user and role for its overrides, keep
 * only the two supported type names, and regroup the entries by resource id. Writes work the other
 * way: they invert path-keyed ACLs into per-user and per-role ACE lists, combine those with the
 * current overrides, and write each whole list back. Unknown users or roles are reported in a
 * MergeResult and skipped, so one bad name does not stop the others. Checked security exceptions
 * are rethrown as RuntimeException.
 */
package com.pb.spectrum.spatial.component.acl;

import com.google.common.collect.Sets;
import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.AclEntry;
import com.mapinfo.midev.service.namedresource.acl.MergeResult;
import com.pb.spectrum.api.security.AccountInfo;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.ProductSecurityRole;
import com.pb.spectrum.api.security.ProductSecurityUser;
import com.pb.spectrum.api.security.SystemMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.acls.domain.GrantedAuthoritySid;
import org.springframework.security.acls.domain.PrincipalSid;
import org.springframework.security.acls.model.Sid;
import org.springframework.transaction.annotation.Transactional;

public class SpectrumAclStore
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SpectrumAclStore.class);

    private final ProductAclManager m_productAclManager;
    private final ProductSecurityManager m_productSecurityManager;

    /**
     * Type names an override must have to appear in read results; overrides of any other type are
     * left out of every ACL map returned here.
     */
    private static final Set<String> SUPPORTED_TYPES = Collections.unmodifiableSet(
        Sets.newHashSet("Location Intelligence.Named Resources",
                        "Location Intelligence.Dataset.DML")
    );

    public SpectrumAclStore(ProductAclManager paclMg,
                            ProductSecurityManager securityMg)
    {
        m_productAclManager = paclMg;
        m_productSecurityManager = securityMg;
    }

    /**
     * Builds ACLs from every user and every role the security manager lists; the map is keyed by
     * resource id.
     */
    public Map<String, Acl> getAllAcls()
    {
        return getAllAcls(allSids());
    }

    /**
     * Same as the no-argument form, but only for the given names, which are not checked against
     * the security manager. Each user becomes a principal identity and each role a non-principal
     * one.
     */
    public Map<String, Acl> getAllAcls(List<String> users, List<String> roles)
    {
        Stream<SidIdentity> sids = createSids(users, roles);
        return getAllAcls(sids);
    }

    /**
     * Groups the overrides of all given identities by resource id, so one Acl collects the entries
     * of every user and role that has an override on that resource. The stream is consumed here,
     * so it cannot be passed in twice.
     */
    @Transactional
    @SystemMethod
    private Map<String, Acl> getAllAcls(Stream<SidIdentity> sids)
    {
        Map<String, Acl> acls = new HashMap<>();
        sids.forEach(sid -> {
            try {
                m_productAclManager.getPermissionOverrides(sid.getSidName(), sid.isPrincipal()).stream()
                    .filter(ace -> SUPPORTED_TYPES.contains(ace.getTypeName()))
                    .forEach(ace -> {
                        // The first override seen for a resource creates its Acl, and later
                        // identities append to it; entries therefore follow the order of the sid
                        // stream.
                        Acl acl = acls.computeIfAbsent(ace.getId(), k -> new Acl());
                        acl.addEntry(new AclEntry(sid.getSidName(),
                                                  sid.isPrincipal(),
                                                  ace.getTypeName(),
                                                  ace.getGrantMask(),
                                                  ace.getDenyMask()));
                    });
            } catch (ProductSecurityException ex) {
                throw new RuntimeException(ex.getMessage(), ex);
            } catch (org.springframework.security.access.AccessDeniedException ade) {
                // The Spring access-denied exception is rethrown as the unqualified
                // AccessDeniedException type, keeping the original message and cause.
                throw new AccessDeniedException(ade.getMessage(), ade);
            }
        });
        return acls;
    }

    /**
     * Like getAllAcls, but limited to the resource at the path and the resources below it, scanned
     * across all users and roles.
     */
    @Transactional
    @SystemMethod
    public Map<String, Acl> getAcls(String path)
    {
        // Resource ids are compared in absolute form, so a leading slash is added when missing:
        // "data" becomes "/data".
        String absPath = path.startsWith("/") ? path : "/" + path;
        Map<String, Acl> acls = new HashMap<>();
        allSids().forEach(sid -> {
            try {
                m_productAclManager.getPermissionOverrides(sid.getSidName(), sid.isPrincipal()).stream()
                    .filter(ace -> SUPPORTED_TYPES.contains(ace.getTypeName()) && isSameOrChild(ace.getId(), absPath))
                    .forEach(ace -> {
                        Acl acl = acls.computeIfAbsent(ace.getId(), k -> new Acl());
                        acl.addEntry(new AclEntry(sid.getSidName(),
                                                  sid.isPrincipal(),
                                                  ace.getTypeName(),
                                                  ace.getGrantMask(),
                                                  ace.getDenyMask()));
                    });
            } catch (ProductSecurityException ex) {
                throw new RuntimeException(ex.getMessage(), ex);
            } catch (org.springframework.security.access.AccessDeniedException ade) {
                // Unlike getAllAcls, the requested path becomes the exception message here, not
                // the original one.
                throw new AccessDeniedException(path, ade);
            }
        });
        return acls;
    }

    /**
     * Sibling names that share a prefix are kept out by requiring a separator after the parent.
     * With parent "/data", the id "/data" matches by equality and "/data/roads" matches "/data/"
     * as a prefix, but "/database" does not. A parent of "/" matches every id that starts with
     * "/".
     */
    private boolean isSameOrChild(String path, String parent)
    {
        if (parent.equals(path)) {
            return true;
        }
        if (!parent.endsWith("/")) {
            parent += "/";
        }
        return path.startsWith(parent);
    }

    @Transactional
    @SystemMethod
    private Stream<SidIdentity> allSids()
    {
        // Users come first as principal identities keyed by username, then roles as non-principal
        // identities keyed by role name.
        return Stream.concat(
            m_productSecurityManager.listUsers().stream().map(s -> new SidIdentity(s.getUsername(), true)),
            m_productSecurityManager.listRoles().stream().map(s -> new SidIdentity(s, false)));
    }

    private Stream<SidIdentity> createSids(List<String> users, List<String> roles)
    {
        return Stream.concat(
            users.stream().map(user -> new SidIdentity(user, true)),
            roles.stream().map(role -> new SidIdentity(role, false)));
    }

    /**
     * Adds the incoming ACL entries to each identity's current overrides without overriding them.
     * A resource with a grant/deny clash keeps its current entry, and the incoming entry is
     * reported as conflicting in the result. Identities that do not exist are reported as missing,
     * and nothing is written for them.
     */
    @Transactional
    @SystemMethod
    public MergeResult mergeAcls(Map<String, Acl> acls)
    {
        Set<String> existingUsers =
            m_productSecurityManager.listUsers().stream()
                          .map(AccountInfo::getUsername)
                          .collect(Collectors.toSet());
        Set<String> existingRoles = new HashSet<>(m_productSecurityManager.listRoles());
        MergeResult result = new MergeResult();

        // After inversion there is one ACE list per user or role, because the store is written one
        // identity at a time.
        Map<Sid, Collection<Ace>> inverted = invertAcls(acls);
        inverted.forEach((Sid sid, Collection<Ace> aces) -> {
            String name = getSidName(sid);
            boolean principal = isPrincipal(sid);
            // A principal is checked only against usernames and a role only against role names, so
            // the same name can be valid as one and missing as the other.
            if (principal && !existingUsers.contains(name)) {
                result.addMissingUser(name);
                return;
            }
            else if (!principal && !existingRoles.contains(name)) {
                result.addMissingRole(name);
                return;
            }

            Collection<Ace> current = getPermissionOverrides(name, principal);
            // The callback records the rejected incoming ACE under its resource id, together with
            // the name and kind of the current identity.
            Collection<Ace> merged = mergeAces(
                    current,
                    aces,
                    ace -> result.addConflictingAclEntry(ace.getId(), new AclEntry(
                                                              name,
                                                              principal,
                                                              ace.getTypeName(),
                                                              ace.getGrantMask(),
                                                              ace.getDenyMask()
                                                          ))
            );
            // The write is skipped when nothing would change. The comparison is order-sensitive,
            // but mergeAces keeps the current order and only appends new entries, so a merge that
            // adds or widens nothing compares equal.
            if (!(merged.isEmpty() || areEqual(current, merged))) {
                try {
                    m_productAclManager.setPermissions(name, principal, merged);
                } catch (ProductSecurityException ex) {
                    throw new RuntimeException(ex.getMessage(), ex);
                }
            }
        });
        return result;
    }

    /**
     * Grant-only variant: each incoming entry adds its grants, and its deny bits only remove
     * grants; nothing new is stored as a deny. Unlike mergeAcls, no conflicts are reported, and
     * any non-empty merged list is written even if unchanged.
     */
    @Transactional
    @SystemMethod
    public MergeResult mergeGrantAcls(Map<String, Acl> acls)
    {
        Set<String> existingUsers =
            m_productSecurityManager.listUsers().stream()
                          .map(AccountInfo::getUsername)
                          .collect(Collectors.toSet());
        Set<String> existingRoles = new HashSet<>(m_productSecurityManager.listRoles());
        MergeResult result = new MergeResult();

        Map<Sid, Collection<Ace>> inverted = invertAcls(acls);
        inverted.forEach((Sid sid, Collection<Ace> aces) -> {
            String name = getSidName(sid);
            boolean principal = isPrincipal(sid);
            if (principal && !existingUsers.contains(name)) {
                result.addMissingUser(name);
                return;
            }
            else if (!principal && !existingRoles.contains(name)) {
                result.addMissingRole(name);
                return;
            }

            Collection<Ace> current = getPermissionOverrides(name, principal);
            Collection<Ace> mergedAces = mergeGrantAces(current, aces);
            if (!mergedAces.isEmpty()) {
                try {
                    m_productAclManager.setPermissions(name, principal, mergedAces);
                } catch (ProductSecurityException ex) {
                    throw new RuntimeException(ex.getMessage(), ex);
                }
            }
        });
        return result;
    }

    /**
     * Replaces overrides per resource: for every resource id in an identity's new list, the new
     * ACEs fully replace the stored ones. Stored ACEs for other resources are kept. Each list in
     * the map is extended in place, so it must be mutable.
     */
    @Transactional
    @SystemMethod
    public MergeResult setPermissions(Map<SidIdentity, List<Ace>> permissionList)
    {
        List<String> existingUsers = getUsers();
        List<String> existingRoles = getRoles();
        MergeResult result = new MergeResult();

        // The map is keyed by SidIdentity, so a user and a role with the same name are separate
        // keys.
        permissionList.forEach((sid, aces) -> {
            // make sure user or role exists
            String name = sid.getSidName();
            if (sid.isPrincipal()) {
                if (!existingUsers.contains(name)) {
                    result.addMissingUser(name);
                    return;
                }
            }
            else if (!existingRoles.contains(name)) {
                result.addMissingRole(name);
                return;
            }

            try {
                // merge in existing ACEs with new ACE list
                Collection<Ace> current = getPermissionOverrides(name, sid.isPrincipal());
                // Replacement is decided by resource id alone, so a stored ACE of any type on a
                // listed resource is dropped.
                final Set<String> resources = new HashSet<>(aces.size());
                for (Ace ace : aces) {
                    resources.add(ace.getId());
                }

                // keep existing ACEs for resources not in the new list
                current.forEach(currAce -> {
                    // Stored ACEs for resources not in the new list are appended to the caller's
                    // list, and that combined list is what gets written.
                    if (!resources.contains(currAce.getId())) {
                        aces.add(currAce);
                    }
                });

                // lastly, set permissions for the list of aces (each resource)
                m_productAclManager.setPermissions(name, sid.isPrincipal(), aces);

            } catch (ProductSecurityException ex) {
                throw new RuntimeException(ex.getMessage(), ex);
            }
        });
        return result;
    }

    /**
     * Returns the ids of the resources where this user or role has an override of the given type
     * that grants every bit of the permission's mask. Deny masks are not considered.
     */
    @Transactional
    @SystemMethod
    public Set<String> getResourcesWithPermission(String name,
                                                  boolean principal,
                                                  String type,
                                                  ProductSecurityPermission permission)
    {
        Set<String> resourcesWithPermission = new HashSet<>();
        try {
            // Every bit of the mask has to be granted: with a mask of 0b0101, a grant of 0b0111
            // qualifies, but a grant of 0b0100 does not.
            m_productAclManager.getPermissionOverrides(name, principal)
                .stream()
                .filter(ace -> type.equals(ace.getTypeName()) &&
                               (permission.getMask() & ace.getGrantMask()) == permission.getMask())
                .forEach(ace -> {
                    resourcesWithPermission.add(ace.getId());
                });
        } catch (ProductSecurityException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
        return resourcesWithPermission;
    }

    @Transactional
    @SystemMethod
    public List<String> getUsers()
    {
        // Usernames of all listed accounts, in the order the security manager gives them.
        return m_productSecurityManager.listUsers().stream()
            .map(AccountInfo::getUsername)
            .collect(Collectors.toList());
    }

    @Transactional
    @SystemMethod
    public List<String> getRoles()
    {
        // Returns a new list, so the caller can change it without touching the manager's
        // collection.
        return new ArrayList<>(m_productSecurityManager.listRoles());
    }

    @Transactional
    @SystemMethod
    public List<String> getUserRoles(String user) throws ProductSecurityException
    {
        return new ArrayList<>(m_productSecurityManager.listUserRoles(user));
    }

    @Transactional
    @SystemMethod
    public void setUserRoles(String user, Set<String> roles) throws ProductSecurityException
    {
        m_productSecurityManager.setUserRoles(user, roles);
    }

    @Transactional
    @SystemMethod
    public void addRole(String name, Map<String, List<ProductSecurityPermission>> permissions)
    {
        // A new role with optional default permissions per key; a null or empty map creates the
        // role with no defaults.
        final ProductSecurityRole role = new ProductSecurityRole(name);
        if (MapUtils.isNotEmpty(permissions)) {
            for (Map.Entry<String, List<ProductSecurityPermission>> permission : permissions.entrySet()) {
                role.setDefaults(permission.getKey(),
                                 permission.getValue().toArray(new ProductSecurityPermission[permission.getValue().size()]));
            }
        }
        m_productSecurityManager.addRole(role, false);
    }

    @Transactional
    @SystemMethod
    public void addUser(String name, String password, String description,
                        String emailAddress, Set<String> roles) throws ProductSecurityException
    {
        final ProductSecurityUser user = new ProductSecurityUser(name,
                                                                 password,
                                                                 description,
                                                                 emailAddress,
                                                                 true,
                                                                 roles);
        m_productSecurityManager.addUser(user);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Internal stuffs

    private Collection<Ace> getPermissionOverrides(String name, boolean principal)
    {
        // Turns a null result into an empty list, so the merge code can iterate without null
        // checks.
        try {
            Collection<Ace> current = m_productAclManager.getPermissionOverrides(name, principal);
            if (current == null) {
                current = Collections.emptyList();
            }
            return current;
        } catch (ProductSecurityException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * This method inverts the {path -> acl} map into {sid -> aces}
     * @param acls an acls map
     * @return inverted acl map
     */
    private static Map<Sid, Collection<Ace>> invertAcls(Map<String, Acl> acls)
    {
        // An ACL entry with no type name is stored as a Named Resources ACE. Spring's PrincipalSid
        // and GrantedAuthoritySid compare by name, so entries for the same user or role on
        // different paths collect in one list.
        Map<Sid, Collection<Ace>> inverted = new HashMap<>();
        acls.forEach((path, acl) -> {
            acl.getEntries().forEach(entry -> {
                Sid sid = createSid(entry.getSidName(), entry.isPrincipal());
                Collection<Ace> aces = inverted.computeIfAbsent(sid, v -> new ArrayList<>());
                aces.add(new Ace(StringUtils.isNotEmpty(entry.getTypeName()) ? entry.getTypeName()
                                                               : "Location Intelligence.Named Resources", // default
                                 path,
                                 entry.getAllow(),
                                 entry.getDeny()));
            });
        });
        return inverted;
    }

    /**
     * Given two sets of aces, mergeAces merges the first set with the second set.
     * If there's a path conflict with grant/deny in one set and deny/grant in another,
     * onConflict will get called with the ace from the second set, and the ace from
     * the first set is kept.
     *
     * @param aces  current ACEs
     * @param toMerge  ACEs
     * @param onConflict callback on conflicted ace
     * @return the merged AcEs
     */
    private static Collection<Ace> mergeAces(Collection<Ace> aces, Collection<Ace> toMerge, Consumer<Ace> onConflict)
    {
        // Two passes: the first walks the current ACEs in order, the second appends incoming ACEs
        // that matched nothing. The merged list therefore starts in the same order as the current
        // one.
        List<Ace> merged = new ArrayList<>(aces.size());
        // Holds the incoming ACEs already matched, so the second pass does not add them again.
        Set<Ace> processed = new HashSet<>();
        aces.forEach(ace -> {
            LOGGER.debug("Current Ace: id: {}, typeName: {}, grant: {}, deny {}", ace.getId(), ace.getTypeName(), ace.getGrantMask(), ace.getDenyMask());
            // Only the first incoming ACE with the same type and id is used; a second incoming ACE
            // for that key is not processed and is appended unchanged in the second pass.
            Ace matching = toMerge.stream().filter(entry -> SpectrumAclStore.matching(ace, entry)).findFirst()
                               .orElseGet(() -> null);
            if (matching != null) {
                processed.add(matching);
                // A conflict example: a current grant of 0b0011 against an incoming deny of 0b0001
                // overlaps on bit 0, so the current ACE is kept as it is.
                if (conflicting(ace, matching)) {
                    LOGGER.debug("Conflicting Ace: id: {}, typeName: {}, grant: {}, deny {}", ace.getId(), ace.getTypeName(), ace.getGrantMask(), ace.getDenyMask());
                    merged.add(ace);        // current wins by default
                    onConflict.accept(matching);
                }
                else {
                    if (LOGGER.isDebugEnabled()) LOGGER.debug("Merged Ace: id: {}, typeName: {}, grant: {}, deny {}", ace.getId(), ace.getTypeName(), ace.getGrantMask() | matching.getGrantMask(), ace.getDenyMask() | matching.getDenyMask());
                    // With no conflict the masks are unioned: a grant of 0b0001 with an incoming
                    // grant of 0b0010 gives 0b0011, and the deny masks are ORed the same way.
                    merged.add(new Ace(
                                      ace.getTypeName(),
                                      ace.getId(),
                                      ace.getGrantMask() | matching.getGrantMask(),
                                      ace.getDenyMask() | matching.getDenyMask()
                                  ));
                }
            }
            else {
                LOGGER.debug("Not Matched Ace: id: {}, typeName: {}, grant: {}, deny {}", ace.getId(), ace.getTypeName(), ace.getGrantMask(), ace.getDenyMask());
                merged.add(ace);
            }
        });

        // Incoming ACEs for resources without a current override are added as given, deny bits
        // included.
        toMerge.forEach(ace -> {
            if (! processed.contains(ace)) {
                merged.add(ace);
            }
        });
        return merged;
    }

    /**
     * Like mergeAces in structure, but matched pairs go through mergeGrant, so their deny mask
     * becomes 0. Current ACEs without a match keep their deny masks.
     */
    private static Collection<Ace> mergeGrantAces(Collection<Ace> current, Collection<Ace> toMerge)
    {
        List<Ace> mergedAces = new ArrayList<>(current.size());
        Set<Ace> processed = new HashSet<>();
        current.forEach(ace -> {
            LOGGER.debug("Current Ace: id: {}, typeName: {}, grant: {}, deny {}", ace.getId(), ace.getTypeName(), ace.getGrantMask(), ace.getDenyMask());
            Ace matching = toMerge.stream().filter(entry -> SpectrumAclStore.matching(ace, entry)).findFirst()
                               .orElseGet(() -> null);
            Ace mergedAce;
            if (matching != null) {
                processed.add(matching);
                mergedAce = mergeGrant(ace, matching);
            }
            else {
                // keep what we had
                processed.add(ace);
                // The current ACE is added to processed as well; the second pass only compares
                // incoming ACEs against that set.
                mergedAce = ace;
                LOGGER.debug("Not Matched Ace: id: {}, typeName: {}, grant: {}, deny {}", ace.getId(), ace.getTypeName(), ace.getGrantMask(), ace.getDenyMask());
            }

            mergedAces.add(mergedAce);
        });

        // if a requested path is not in source aces and denies nothing, then just add it
        toMerge.forEach(ace -> {
            // An incoming ACE with no match is added only if its deny mask is 0; an unmatched ACE
            // with any deny bit is dropped completely, including its grants.
            if (! processed.contains(ace) && ace.getDenyMask() == 0) {
                LOGGER.debug("New Ace: id: {}, typeName: {}, grant: {}, deny {}", ace.getId(), ace.getTypeName(), ace.getGrantMask(), ace.getDenyMask());
                mergedAces.add(ace);
            }
        });

        return mergedAces;
    }


    /**
     * The result's grant mask is (current grant | incoming grant) & ~incoming deny, and its deny
     * mask is 0. Example: current grant 0b0101 with incoming grant 0b0010 and deny 0b0100 gives
     * 0b0111 & ~0b0100 = 0b0011. The current deny mask is not carried over.
     */
    static Ace mergeGrant(Ace current, Ace matching)
    {
        int grantMask = current.getGrantMask() | matching.getGrantMask();
        grantMask &= ~matching.getDenyMask();
        LOGGER.debug("Merged Ace: id: {}, typeName: {}, grant: {}, deny {}", current.getId(), current.getTypeName(), grantMask, 0);
        return new Ace(
            current.getTypeName(),
            current.getId(),
            grantMask,
            0
        );
    }

    /**
     * Symmetric check: true if either ACE grants a bit that the other denies.
     */
    private static boolean conflicting(Ace ace1, Ace ace2)
    {
        return (ace1.getGrantMask() & ace2.getDenyMask()) != 0 ||
               (ace2.getGrantMask() & ace1.getDenyMask()) != 0;
    }

    /**
     * ACEs match when both the type name and the resource id are equal; the masks are ignored.
     */
    private static boolean matching(Ace ace1, Ace ace2)
    {
        return ace1.getTypeName().equals(ace2.getTypeName()) && ace1.getId().equals(ace2.getId());
    }

    /**
     * Element-by-element comparison in iteration order, over type, id and both masks. The same
     * ACEs in another order count as different.
     */
    private static boolean areEqual(Collection<Ace> aces1, Collection<Ace> aces2)
    {
        Iterator<Ace> it1 = aces1.iterator(), it2 = aces2.iterator();
        while (it1.hasNext()) {
            if (!it2.hasNext()) {
                return false;
            }
            Ace ace1 = it1.next();
            Ace ace2 = it2.next();
            if (!ace1.getTypeName().equals(ace2.getTypeName()) ||
                !ace1.getId().equals(ace2.getId()) ||
                ace1.getGrantMask() != ace2.getGrantMask() ||
                ace1.getDenyMask() != ace2.getDenyMask()) {
                return false;
            }
        }
        // Reaching this point means every element of the first collection matched, so the
        // collections are equal only if the second is also exhausted.
        return !it2.hasNext();
    }

    /**
     * Users map to PrincipalSid and roles to GrantedAuthoritySid. getSidName and isPrincipal
     * reverse this, and they accept no other Sid types.
     */
    private static Sid createSid(String name, boolean principal)
    {
        Sid sidObj = null;
        if (principal) {
            sidObj = new PrincipalSid(name);
        }
        else {
            sidObj = new GrantedAuthoritySid(name);
        }
        return sidObj;
    }

    private static String getSidName(Sid sid)
    {
        String sidName = null;

        if (sid instanceof PrincipalSid) {
            sidName = ((PrincipalSid) sid).getPrincipal();
        } else if (sid instanceof GrantedAuthoritySid) {
            sidName = ((GrantedAuthoritySid) sid).getGrantedAuthority();
        } else {
            // Any other Sid implementation is rejected. invertAcls only produces the two types
            // above, so this is reached only if other Sids get into the map.
            throw new IllegalArgumentException("Unsupported implementation of Sid");
        }

        return sidName;
    }

    private static boolean isPrincipal(Sid sid)
    {
        return sid instanceof PrincipalSid;
    }

    /**
     * A user or role name together with the flag that tells them apart; used as the map key in
     * setPermissions and as the item in sid streams.
     */
    static class SidIdentity
    {
        private final String m_sidname;
        private final boolean m_isPrincipal;

        SidIdentity(String sidname, boolean isPrincipal)
        {
            m_sidname = sidname;
            m_isPrincipal = isPrincipal;
        }

        public String getSidName()
        {
            return m_sidname;
        }
        public boolean isPrincipal()
        {
            return m_isPrincipal;
        }

        /**
         * Value equality over both the name and the kind, so a role and a user with the same name
         * are different keys.
         */
        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SidIdentity that = (SidIdentity) o;
            return m_isPrincipal == that.m_isPrincipal &&
                   Objects.equals(m_sidname, that.m_sidname);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(m_sidname, m_isPrincipal);
        }
    }
}
