// Part of the platform security stand-in: the in-memory store behind ProductSecurityManager and ProductAclManager (users,
// roles, each user's roles, ACEs of users and roles, controlled entities, current user). Not the product's code.
package com.pb.spectrum.api.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Roles carry default permissions per entity type and a read-only flag; the platform's roles "admin" and "user" exist from
 * the start (read-only). The current user is the one of Spring's SecurityContext of the thread, set by {@link #login}.
 * Mask of a role on (type, id): its default for the type, then its ACEs on the entity's registered ancestors from the root
 * down to the entity, each as (mask &amp; ~deny) | grant, so a folder's ACEs apply to what it holds. Mask of a user: the
 * union of its roles' masks, then its own ACEs the same way. The roles "admin" and "superuser" hold every permission.
 */
public class InMemorySecurityManager implements ProductSecurityManager, ProductAclManager {
    private static final Set<String> SUPERUSER_ROLES = Set.of("admin", "superuser");
    private static final int ALL = ProductSecurityPermission.convert(ProductSecurityPermission.values());

    private final Map<String, ProductSecurityUser> users = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> userRoles = new ConcurrentHashMap<>();
    private final Map<String, ProductSecurityRole> roles = new ConcurrentHashMap<>();
    private final Set<String> readOnlyRoles = ConcurrentHashMap.newKeySet();
    private final Map<String, List<Ace>> aces = new ConcurrentHashMap<>();
    private final Map<String, Map<String, ControlledEntity>> entities = new ConcurrentHashMap<>();
    private final String systemToken = UUID.randomUUID().toString();

    public InMemorySecurityManager() {
        addRole(new ProductSecurityRole("admin"), true);
        addRole(new ProductSecurityRole("user"), true);
    }

    @Override
    public void login(String username, String password) throws ProductAuthenticationException {
        ProductSecurityUser user = username == null ? null : users.get(username);
        if (user == null || !user.isEnabled() || !Objects.equals(user.getPassword(), password)) {
            throw new ProductAuthenticationException("Login failed for user " + username);
        }
        SecurityContextHolder.getContext().setAuthentication(
                new UsernamePasswordAuthenticationToken(username, UUID.randomUUID().toString(), Collections.emptyList()));
    }

    @Override
    public String getCurrentLoggedInUsername() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        return auth == null ? null : auth.getName();
    }

    @Override
    public String getCurrentLoggedInToken() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        return auth == null ? null : String.valueOf(auth.getCredentials());
    }

    @Override
    public String getSystemToken() {
        return systemToken;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Collection<AccountInfo>> T listUsers() {
        return (T) users.keySet().stream().map(AccountInfo::new).collect(Collectors.toList());
    }

    @Override
    public Set<String> listUserRoles(String userName) throws ProductSecurityException {
        requireSid(userName, true);
        return new HashSet<>(userRoles.get(userName));
    }

    @Override
    public void setUserRoles(String userName, Set<String> roleNames) throws ProductSecurityException {
        requireSid(userName, true);
        userRoles.put(userName, new HashSet<>(roleNames));
    }

    @Override
    public void changePassword(String username, String newPassword) throws ProductSecurityException {
        requireSid(username, true);
        ProductSecurityUser u = users.get(username);
        users.put(username, new ProductSecurityUser(username, newPassword, u.getDescription(), u.getEmail(), u.isEnabled(), u.getRoles()));
    }

    @Override
    public void registerControlledEntityType(String type, ProductSecurityPermission... permissions) {
        entities(type);
    }

    @Override
    public void unregisterControlledEntityType(String type) throws ProductSecurityException {
        if (entities.remove(type) == null) {
            throw new ProductSecurityException("Unknown controlled entity type: " + type);
        }
    }

    @Override
    public void createControlledEntity(String type, String id) {
        createControlledEntity(type, id, null, false);
    }

    @Override
    public void createControlledEntity(String type, String id, String parent) {
        createControlledEntity(type, id, parent, false);
    }

    @Override
    public void createControlledEntity(String type, String id, boolean childEntitiesAllowed) {
        createControlledEntity(type, id, null, childEntitiesAllowed);
    }

    @Override
    public void createControlledEntity(String type, String id, String parent, boolean childEntitiesAllowed) {
        entities(type).put(id, new ControlledEntity(id, parent, childEntitiesAllowed));
    }

    @Override
    public void updateParent(String type, String id, String parent) {
        entities(type).computeIfPresent(id, (k, e) -> new ControlledEntity(k, parent, e.isChildEntitiesAllowed()));
    }

    /** Renames the entity and moves its ACEs; entities held by it get the new parent. */
    @Override
    public void renameControlledEntity(String type, String id, String newId) {
        Map<String, ControlledEntity> map = entities(type);
        ControlledEntity e = map.remove(id);
        if (e != null) {
            map.put(newId, new ControlledEntity(newId, e.getParent(), e.isChildEntitiesAllowed()));
        }
        map.replaceAll((k, c) -> id.equals(c.getParent()) ? new ControlledEntity(k, newId, c.isChildEntitiesAllowed()) : c);
        aces.replaceAll((sid, list) -> list.stream().map(a -> isAce(a, type, id)
                ? new Ace(type, newId, a.getGrantMask(), a.getDenyMask()) : a).collect(Collectors.toList()));
    }

    @Override
    public void copyControlledEntity(String type, String id, String newId, String newParent) {
        ControlledEntity e = entities(type).get(id);
        createControlledEntity(type, newId, newParent, e != null && e.isChildEntitiesAllowed());
    }

    /** Adds a read-only role (the platform's and the product's own roles). */
    @Override
    public void addRole(ProductSecurityRole role) {
        addRole(role, true);
    }

    @Override
    public void addRole(ProductSecurityRole role, boolean readOnly) {
        roles.put(role.getName(), role);
        if (readOnly) {
            readOnlyRoles.add(role.getName());
        } else {
            readOnlyRoles.remove(role.getName());
        }
    }

    @Override
    public void addUser(ProductSecurityUser user) throws ProductSecurityException {
        if (users.putIfAbsent(user.getUsername(), user) != null) {
            throw new ProductSecurityException("User already exists: " + user.getUsername());
        }
        userRoles.put(user.getUsername(), user.getRoles() == null ? new HashSet<>() : new HashSet<>(user.getRoles()));
    }

    /** The account with its current roles, or null. */
    public ProductSecurityUser getUser(String username) {
        ProductSecurityUser u = users.get(username);
        return u == null ? null : new ProductSecurityUser(username, u.getPassword(), u.getDescription(), u.getEmail(),
                u.isEnabled(), new HashSet<>(userRoles.get(username)));
    }

    /** Replaces an account and its roles (a null password keeps the old one); its ACEs stay. */
    public void updateUser(ProductSecurityUser user) throws ProductSecurityException {
        requireSid(user.getUsername(), true);
        String password = user.getPassword() != null ? user.getPassword() : users.get(user.getUsername()).getPassword();
        users.put(user.getUsername(), new ProductSecurityUser(user.getUsername(), password, user.getDescription(),
                user.getEmail(), user.isEnabled(), user.getRoles()));
        userRoles.put(user.getUsername(), user.getRoles() == null ? new HashSet<>() : new HashSet<>(user.getRoles()));
    }

    /** Removes an account, its roles and its ACEs. */
    public void removeUser(String username) throws ProductSecurityException {
        requireSid(username, true);
        users.remove(username);
        userRoles.remove(username);
        aces.remove(key(username, true));
    }

    public ProductSecurityRole getRole(String role) {
        return roles.get(role);
    }

    public Set<String> listEntityTypes() {
        return new HashSet<>(entities.keySet());
    }

    @Override
    public Collection<String> listRoles() {
        return new ArrayList<>(roles.keySet());
    }

    @Override
    public boolean isRoleReadOnly(String role) {
        return readOnlyRoles.contains(role);
    }

    @Override
    public boolean hasAnyRole(String... roleNames) {
        return Arrays.stream(roleNames).anyMatch(rolesOf(getCurrentLoggedInUsername())::contains);
    }

    @Override
    public void checkPermission(String type, String id, ProductSecurityPermission permission) {
        if (!hasPermission(id, type, permission)) {
            throw new ProductSecurityAccessDeniedException("Access denied - " + id + " [" + permission + "]");
        }
    }

    @Override
    public boolean hasPermission(String id, String type, ProductSecurityPermission permission) {
        return (userMask(getCurrentLoggedInUsername(), type, id) & permission.getMask()) == permission.getMask();
    }

    /** Removes the entity, the entities it holds, and their ACEs. */
    @Override
    public void deleteControlledEntity(String type, String id) {
        Map<String, ControlledEntity> map = entities(type);
        Set<String> removed = new HashSet<>();
        LinkedList<String> todo = new LinkedList<>(List.of(id));
        while (!todo.isEmpty()) {
            String e = todo.pop();
            map.remove(e);
            removed.add(e);
            map.values().stream().filter(c -> e.equals(c.getParent())).forEach(c -> todo.push(c.getId()));
        }
        aces.replaceAll((sid, list) -> list.stream().filter(a -> !(type.equals(a.getTypeName()) && removed.contains(a.getId())))
                .collect(Collectors.toList()));
    }

    @Override
    public void deleteControlledEntities(String type, String prefix) {
        new ArrayList<>(entities(type).keySet()).stream().filter(id -> id.startsWith(prefix))
                .forEach(id -> deleteControlledEntity(type, id));
    }

    @Override
    public void filterCollection(Collection<?> objects, String type, ProductSecurityPermission permission, IdRetrievalStrategy strategy) {
        objects.removeIf(o -> !hasPermission(strategy.getId(o), type, permission));
    }

    @Override
    public int getPermissions(String type, String id) {
        return userMask(getCurrentLoggedInUsername(), type, id);
    }

    @Override
    public int getPermissions(String sid, boolean principal, String type, String id) {
        return principal ? userMask(sid, type, id) : roleMask(sid, type, id);
    }

    @Override
    public void setPermissions(Securable securable) {
        throw new UnsupportedOperationException("Securable objects are not supported by the security stand-in");
    }

    @Override
    public void setPermissions(String sid, boolean principal, String type, String id, int grantMask) throws ProductSecurityException {
        List<Ace> list = new ArrayList<>(getPermissionOverrides(sid, principal));
        list.removeIf(a -> isAce(a, type, id));
        list.add(new Ace(type, id, grantMask, 0));
        setPermissions(sid, principal, list);
    }

    @Override
    public void setPermissions(String sid, boolean principal, Collection<Ace> newAces) throws ProductSecurityException {
        requireSid(sid, principal);
        aces.put(key(sid, principal), new ArrayList<>(newAces));
    }

    @Override
    public Collection<Ace> getPermissionOverrides(String sid, boolean principal) {
        return new ArrayList<>(aces.getOrDefault(key(sid, principal), List.of()));
    }

    @Override
    public Collection<Ace> getPermissionOverrides(String sid, boolean principal, String type) {
        return getPermissionOverrides(sid, principal).stream().filter(a -> type.equals(a.getTypeName())).collect(Collectors.toList());
    }

    @Override
    public Collection<ControlledEntity> getEntities(String type) {
        return new ArrayList<>(entities(type).values());
    }

    private Map<String, ControlledEntity> entities(String type) {
        return entities.computeIfAbsent(type, t -> new ConcurrentHashMap<>());
    }

    private Set<String> rolesOf(String user) {
        return user == null ? Set.of() : userRoles.getOrDefault(user, Set.of());
    }

    private int userMask(String user, String type, String id) {
        int mask = 0;
        for (String role : rolesOf(user)) {
            mask |= roleMask(role, type, id);
        }
        return mask == ALL ? ALL : apply(key(user, true), type, id, mask);
    }

    private int roleMask(String role, String type, String id) {
        if (SUPERUSER_ROLES.contains(role)) {
            return ALL;
        }
        ProductSecurityRole r = roles.get(role);
        return apply(key(role, false), type, id, r == null ? 0 : r.getDefaults(type));
    }

    private int apply(String sidKey, String type, String id, int mask) {
        List<Ace> list = aces.getOrDefault(sidKey, List.of());
        LinkedList<String> chain = new LinkedList<>();
        for (String e = id; e != null && !chain.contains(e); ) {
            chain.addFirst(e);
            ControlledEntity c = entities(type).get(e);
            e = c == null ? null : c.getParent();
        }
        for (String e : chain) {
            for (Ace a : list) {
                if (isAce(a, type, e)) {
                    mask = (mask & ~a.getDenyMask()) | a.getGrantMask();
                }
            }
        }
        return mask;
    }

    private static boolean isAce(Ace a, String type, String id) {
        return type.equals(a.getTypeName()) && id.equals(a.getId());
    }

    private static String key(String sid, boolean principal) {
        return (principal ? "user:" : "role:") + sid;
    }

    private void requireSid(String sid, boolean principal) throws ProductSecurityException {
        if (sid == null || !(principal ? users : roles).containsKey(sid)) {
            throw new ProductSecurityException("Unknown " + (principal ? "user: " : "role: ") + sid);
        }
    }
}
