package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_EMPTY)
@JsonPropertyOrder(
{ "missingUsers", "missingRoles", "resources", "users", "roles" }
)
public final class AclResponse implements Serializable
{
	private List<String> missingUsers;
	private List<String> missingRoles;
	private List<String> resources;
	private List<String> users;
	private List<String> roles;

	public List<String> getMissingUsers()
	{
		return missingUsers;
	}

	public void setMissingUsers(List<String> missingUsers)
	{
		this.missingUsers = missingUsers;
	}

	public List<String> getMissingRoles()
	{
		return missingRoles;
	}

	public void setMissingRoles(List<String> missingRoles)
	{
		this.missingRoles = missingRoles;
	}

	public List<String> getResources()
	{
		return resources;
	}

	public void setResources(List<String> resources)
	{
		this.resources = resources;
	}

	public List<String> getUsers()
	{
		return users;
	}

	public void setUsers(List<String> users)
	{
		this.users = users;
	}

	public List<String> getRoles()
	{
		return roles;
	}

	public void setRoles(List<String> roles)
	{
		this.roles = roles;
	}
}
