/*
 * Holds a user's name, password, role names, description and email address as plain fields with
 * getters and setters. The class has no validation and no Jackson annotations, and getName and
 * setName carry the user name.
 */
package com.pb.spectrum.spatial.component.acl.json;

import java.util.List;

public final class UserRequest
{
	private String m_userName;
	private String m_password;
	/**
	 * setRoles stores the caller's list by reference, so later edits to that list by the caller
	 * show through getRoles.
	 */
	private List<String> m_roles;
	private String m_description;
	private String m_emailAddress;

	public String getName()
	{
		return m_userName;
	}

	public void setName(String userName)
	{
		m_userName = userName;
	}

	public String getPassword()
	{
		return m_password;
	}

	public void setPassword(String password)
	{
		m_password = password;
	}

	public List<String> getRoles()
	{
		return m_roles;
	}

	public void setRoles(List<String> roles)
	{
		m_roles = roles;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public String getEmailAddress()
	{
		return m_emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		m_emailAddress = emailAddress;
	}
}
