package com.pb.spectrum.spatial.component.acl.json;

import java.io.Serializable;
import java.util.List;

public final class ResourcesRequest implements Serializable
{
	private List<String> m_resources;

	public List<String> getResources()
	{
		return m_resources;
	}

	public void setResources(List<String> resources)
	{
		m_resources = resources;
	}
}
