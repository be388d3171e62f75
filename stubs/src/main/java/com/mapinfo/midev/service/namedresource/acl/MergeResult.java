// Stand-in for the engine class MergeResult: what an ACL merge could not apply (missing users and roles, conflicting entries). Not the product's code.
package com.mapinfo.midev.service.namedresource.acl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeResult implements Serializable {
    private final List<String> missingUsers = new ArrayList<>();
    private final List<String> missingRoles = new ArrayList<>();
    private final Map<String, Acl> conflictingAcls = new HashMap<>();

    public void addMissingUser(String user) {
        missingUsers.add(user);
    }

    public void addMissingRole(String role) {
        missingRoles.add(role);
    }

    public void addConflictingAclEntry(String id, AclEntry entry) {
        conflictingAcls.computeIfAbsent(id, k -> new Acl()).addEntry(entry);
    }

    public Collection<String> getMissingUsers() {
        return missingUsers;
    }

    public Collection<String> getMissingRoles() {
        return missingRoles;
    }

    public Map<String, Acl> getConflictingAcls() {
        return conflictingAcls;
    }
}
