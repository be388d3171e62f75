/*
 * Carries four JSON lists: missingUsers and missingRoles hold plain name strings, while users and
 * roles hold SidResources entries. Each field and its getter and setter share one @JsonProperty
 * name. That keeps Jackson mapping each key to a single property, even though field access and
 * accessor access are both declared.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * NON_EMPTY drops a list when it is null or has no elements. A response with nothing missing
 * therefore omits missingUsers and missingRoles entirely, unlike the NON_NULL classes beside it,
 * which still write an empty list as [].
 */
@JsonInclude(Include.NON_EMPTY)
public final class RemoveAclResponse implements Serializable
{
	@JsonProperty("missingUsers")
	private List< String > missingUsers;
	@JsonProperty("missingRoles")
	private List< String > missingRoles;
	@JsonProperty("users")
	private List< SidResources > users;
	@JsonProperty("roles")
	private List< SidResources > roles;

	@JsonProperty("missingUsers")
	public List< String > getMissingUsers()
	{
		return missingUsers;
	}

	@JsonProperty("missingUsers")
	public void setMissingUsers(
			List< String > missingUsers )
	{
		this.missingUsers = missingUsers;
	}

	@JsonProperty("missingRoles")
	public List< String > getMissingRoles()
	{
		return missingRoles;
	}

	@JsonProperty("missingRoles")
	public void setMissingRoles(
			List< String > missingRoles )
	{
		this.missingRoles = missingRoles;
	}

	@JsonProperty("users")
	public List< SidResources > getUsers()
	{
		return users;
	}

	@JsonProperty("users")
	public void setUsers(
			List< SidResources > users )
	{
		this.users = users;
	}

	@JsonProperty("roles")
	public List< SidResources > getRoles()
	{
		return roles;
	}

	@JsonProperty("roles")
	public void setRoles(
			List< SidResources > roles )
	{
		this.roles = roles;
	}
}
