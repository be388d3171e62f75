/*
 * Pairs a name with a list of ResourceAclPermissions. UsersRolesAcl keeps lists of these, one list
 * for users and one for roles.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
public final class Resources implements Serializable
{
	private String name;

	private List<ResourceAclPermissions> resourcePermissions;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * The getResources and setResources accessors expose the resourcePermissions field, so
	 * bean-based mapping sees this property as resources, not resourcePermissions.
	 */
	public List<ResourceAclPermissions> getResources()
	{
		return resourcePermissions;
	}

	public void setResources(List<ResourceAclPermissions> resourcePermissions)
	{
		this.resourcePermissions = resourcePermissions;
	}
}
