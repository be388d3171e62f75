package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
public final class SidResources implements Serializable
{
	private String name;
	private List<String> resources;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<String> getResources()
	{
		return resources;
	}

	public void setResources(List<String> resources)
	{
		this.resources = resources;
	}
}
