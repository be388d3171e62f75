/*
 * Wraps a list of UsersRolesAcl objects, so one response can carry several user and role
 * groupings. NON_NULL omits the list when it was never set.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
public final class UsersRolesAclResponse implements Serializable
{
	private List<UsersRolesAcl> usersRolesAclList;

	public List<UsersRolesAcl> getUsersRolesAclList()
	{
		return usersRolesAclList;
	}

	public void setUsersRolesAclList(List<UsersRolesAcl> usersRolesAclList)
	{
		this.usersRolesAclList = usersRolesAclList;
	}
}
