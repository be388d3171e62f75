/*
 * Carries three string lists, users, roles and resource types, each null until set. Unlike
 * SetUsersRolesRequest, it has no Jackson annotations, so any JSON keys follow the accessor names.
 */
package com.pb.spectrum.spatial.component.acl.json;

import java.io.Serializable;
import java.util.List;

public final class UsersRolesRequest implements Serializable
{
	private List<String> m_users;
	private List<String> m_roles;
	private List<String> m_resourceType;

	public List<String> getUsers()
	{
		return m_users;
	}

	public void setUsers(List<String> users)
	{
		m_users = users;
	}

	public List<String> getRoles()
	{
		return m_roles;
	}

	public void setRoles(List<String> roles)
	{
		m_roles = roles;
	}

	public List<String> getResourceType()
	{
		return m_resourceType;
	}

	public void setResourceType(List<String> resourceType)
	{
		m_resourceType = resourceType;
	}

}
