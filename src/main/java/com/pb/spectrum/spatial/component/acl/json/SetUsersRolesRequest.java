/*
 * Carries two string lists, users and roles, with users written first.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON keys in the input are skipped instead of making deserialization fail.
 */
@JsonPropertyOrder( { "users", "roles" } )
@JsonIgnoreProperties( ignoreUnknown = true)
public final class SetUsersRolesRequest implements Serializable
{
	// The annotations on the field and on both accessors bind key users to m_users. The roles
	// annotations do the same for m_roles, so the m_ prefix never appears in JSON.
	@JsonProperty( "users" )
	private List< String > m_users;
	
	@JsonProperty( "roles" )
	private List< String > m_roles;
	
	@JsonProperty( "users" )
	public List< String > getUsers()
	{
		return m_users;
	}
	@JsonProperty( "users" )
	public void setUsers( List< String > users )
	{
		m_users = users;
	}
	@JsonProperty( "roles" )
	public List< String > getRoles()
	{
		return m_roles;
	}
	@JsonProperty( "roles" )
	public void setRoles( List< String > roles )
	{
		m_roles = roles;
	}
}
