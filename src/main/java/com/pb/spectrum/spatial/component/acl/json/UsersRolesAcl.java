/*
 * Groups two lists of Resources, usersACL and rolesACL, each entry pairing a name with its
 * ResourceAclPermissions. UsersRolesAclResponse wraps a list of these, and NON_NULL drops
 * whichever list is unset.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
public final class UsersRolesAcl implements Serializable
{
	private List<Resources> usersACL;
	private List<Resources> rolesACL;

	public List<Resources> getUsersACL()
	{
		return usersACL;
	}

	public void setUsersACL(List<Resources> usersACL)
	{
		this.usersACL = usersACL;
	}

	public List<Resources> getRolesACL()
	{
		return rolesACL;
	}

	public void setRolesACL(List<Resources> rolesACL)
	{
		this.rolesACL = rolesACL;
	}
}
