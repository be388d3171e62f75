/*
 * Holds two separately set string lists, resources and resource types, with plain accessors.
 * Nothing links the two lists' lengths or order, and either may be null until set. The setters
 * store the caller's list reference, so later changes to that list show through the getters.
 */
package com.pb.spectrum.spatial.component.acl.json;

import java.io.Serializable;
import java.util.List;

public final class FoldersRequest implements Serializable
{
	private List<String> m_resources;
	private List<String> m_resourceType;

	public List<String> getResources()
	{
		return m_resources;
	}

	public void setResources(List<String> resources)
	{
		m_resources = resources;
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
