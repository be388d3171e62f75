package com.pb.spectrum.spatial.component.acl.json;

import java.io.Serializable;
import java.util.List;

public class AbstractAclRequest implements Serializable
{
	private List<String> m_users;
	private List<String> m_roles;
	private List<String> m_resources;
	private List<String> m_permissions;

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

	public List<String> getResources()
	{
		return m_resources;
	}

	public void setResources(List<String> resources)
	{
		m_resources = resources;
	}

	public List<String> getPermissions()
	{
		return m_permissions;
	}

	public void setPermissions(List<String> permissions)
	{
		m_permissions = permissions;
	}
}
