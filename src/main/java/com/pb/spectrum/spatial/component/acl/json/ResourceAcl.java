package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder(
{ "name", "resourceType", "error", "users", "roles" }
)
public final class ResourceAcl implements Serializable
{
	private String name;
	private String resourceType;
	private String error;
	private List<ResourcePermissions> users;
	private List<ResourcePermissions> roles;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getResourceType()
	{
		return resourceType;
	}

	public void setResourceType(String resourceType)
	{
		this.resourceType = resourceType;
	}

	public String getError()
	{
		return error;
	}

	public void setError(String error)
	{
		this.error = error;
	}

	public List<ResourcePermissions> getUsers()
	{
		return users;
	}

	public void setUsers(List<ResourcePermissions> users)
	{
		this.users = users;
	}

	public List<ResourcePermissions> getRoles()
	{
		return roles;
	}

	public void setRoles(List<ResourcePermissions> roles)
	{
		this.roles = roles;
	}
}
