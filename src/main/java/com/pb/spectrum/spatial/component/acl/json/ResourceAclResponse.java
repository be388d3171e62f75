/*
 * Wraps a single list of ResourceAcl entries for JSON output. NON_NULL leaves the list out when it
 * was never set.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
public final class ResourceAclResponse implements Serializable
{
	/**
	 * The field is spelled resourcesAclList but the accessors say resourceAclList. With default
	 * Jackson visibility the unannotated private field is not used, so the JSON key follows the
	 * accessors.
	 */
	private List<ResourceAcl> resourcesAclList;

	public List<ResourceAcl> getResourceAclList()
	{
		return resourcesAclList;
	}

	public void setResourceAclList(List<ResourceAcl> resourcesAclList)
	{
		this.resourcesAclList = resourcesAclList;
	}
}
