package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder(
{ "name", "permissions", "error" }
)
public final class ResourcePermissions implements Serializable
{
	private String name;
	private List<PermissionType> permissions;
	private String error;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<PermissionType> getPermissions()
	{
		return permissions;
	}

	public void setPermissions(List<PermissionType> permissions)
	{
		this.permissions = permissions;
	}

	public String getError()
	{
		return error;
	}

	public void setError(String error)
	{
		this.error = error;
	}
}
