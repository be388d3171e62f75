/*
 * Wraps one list of ResourcePermissions for JSON output. Under NON_NULL an unset list is left out
 * rather than written as null, while an empty list is still written as [].
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.io.Serializable;
import java.util.List;

@JsonInclude(Include.NON_NULL)
public final class ResourcePermissionsResponse implements Serializable
{
	private List< ResourcePermissions > resourcePermissions;

	public List< ResourcePermissions > getResourcePermissions()
	{
		return resourcePermissions;
	}

	public void setResourcePermissions( List< ResourcePermissions > resourcePermissions )
	{
		this.resourcePermissions = resourcePermissions;
	}
}
