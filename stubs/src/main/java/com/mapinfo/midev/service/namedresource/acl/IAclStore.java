// Stand-in for the engine interface IAclStore: the ACLs, users and roles the named-resource service's REST front reads and merges. Not the product's code.
package com.mapinfo.midev.service.namedresource.acl;

import com.mapinfo.midev.service.namedresource.rest.json.jackson.common.RoleType;
import com.mapinfo.midev.service.namedresource.rest.json.jackson.common.UserDetails;

import java.util.List;
import java.util.Map;

public interface IAclStore {
    Map<String, Acl> getAcls(String path);

    MergeResult mergeAcls(Map<String, Acl> acls, String version);

    List<String> listUsers();

    List<String> listRoles();

    Map<String, List<String>> listRoles(List<String> users);

    Map<String, List<String>> listUsers(List<String> roles);

    List<UserDetails> listUsersWithDetails();

    Map<String, List<String>> listUsersAndRolesWithPermission(boolean onFolders);

    boolean hasRole(RoleType role);

    String getLoggedInUserName();
}
