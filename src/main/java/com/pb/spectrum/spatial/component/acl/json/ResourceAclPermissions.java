package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder(
{ "name", "resourceType", "permissions" }
)
public final class ResourceAclPermissions implements Serializable
{
	private String name;
	private String resourceType;
	private List<PermissionType> permissions;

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

	public List<PermissionType> getPermissions()
	{
		return permissions;
	}

	public void setPermissions(List<PermissionType> permissions)
	{
		this.permissions = permissions;
	}
}
