/*
 * Declares the access-control operations: reading dataset and folder permissions; adding, setting,
 * removing and listing ACLs for folders, resources and datasets; and managing users and roles.
 * Most ACL changes take target names plus user and role filter lists and report through
 * AclResponse.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.json.AclResponse;
import com.pb.spectrum.spatial.component.acl.json.FoldersRequest;
import com.pb.spectrum.spatial.component.acl.json.RemoveAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourceAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourcePermissions;
import com.pb.spectrum.spatial.component.acl.json.ResourcesRequest;
import com.pb.spectrum.spatial.component.acl.json.RoleRequest;
import com.pb.spectrum.spatial.component.acl.json.TablesAclRequest;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesAclResponse;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Platform Core API to provide access control capabilities.
 *
 */

interface IAccessControlComponent {

	/**
	 * Each permission lookup comes in three forms: no argument, a list of names, or a single name
	 * that returns one ResourcePermissions.
	 */
	List<ResourcePermissions> listDatasetPermissions();

	List<ResourcePermissions> listDatasetPermissions(List<String> datasets);

	ResourcePermissions getDatasetPermissions(String dataset);

	AclResponse addFolderAcl(List<String> folderPaths, List<String> userFilter, List<String> roleFilter, boolean addAll);

	AclResponse removeFolderAcl(List<String> folderPaths, List<String> userFilter, List<String> roleFilter, boolean removeAll);

	AclResponse addResourceAcl(List<String> resources, List<String> userFilter, List<String> roleFilter, boolean includeDataset);

	/**
	 * The dataset add and remove calls also take a list of ProductSecurityPermission values.
	 */
	AclResponse addDatasetAcl(List<String> tableNames, List<String> userFilter, List<String> roleFilter, List<ProductSecurityPermission> permissions);

	/**
	 * Takes TablesAclRequest objects, one per table, instead of separate name and filter lists.
	 */
	AclResponse setDatasetAcl(List<TablesAclRequest> tables);

	AclResponse removeDatasetAcl(List<String> tableNames, List<String> userFilter, List<String> roleFilter, List<ProductSecurityPermission> permissions);

	/**
	 * The resource and folder listings each take a request object and both return
	 * ResourceAclResponse.
	 */
	ResourceAclResponse listAclByResources(ResourcesRequest resources);

	ResourceAclResponse listAclByFolders(FoldersRequest folders);

	/**
	 * Requires a concrete ArrayList rather than any List, and is the only change that returns
	 * RemoveAclResponse.
	 */
	RemoveAclResponse removeResourcesAcl(ArrayList<String> resources,
										 List<String> userFilter,
										 List<String> roleFilter,
										 boolean includeDataset);

	List<ResourcePermissions> listFolderPermissions();

	List<ResourcePermissions> listFolderPermissions(List<String> folders);

	ResourcePermissions getFolderPermissions(String folder);

	UsersRolesAclResponse listAclByUsersRoles(UsersRolesRequest usersRoles);

	/**
	 * User and role changes return nothing, so failures can surface only as exceptions.
	 */
	void addRolesToUsers(List<String> users, List<String> roles);

	void removeRolesFromUsers(List<String> users, List<String> roles);

	void addRole(RoleRequest role);

	void addUser(String username, String password, String description, String emailAddress, List<String> roles);
}
