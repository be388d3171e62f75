/*
 * Extends AbstractAclRequest with one extra flag written last in the JSON property order.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude( Include.NON_NULL )
@JsonPropertyOrder( { "users", "roles", "resources", "permissions", "recurseToData" } )
public final class ResourcesAclRequest extends AbstractAclRequest
{
	// The JSON key recurseToData maps to includeDataset. Being a Boolean, it can be null, and
	// NON_NULL then omits it, so an absent flag stays distinct from false.
	@JsonProperty( "recurseToData" )
	private Boolean includeDataset;

	@JsonProperty( "recurseToData" )
	public Boolean getIncludeDataset()
	{
		return includeDataset;
	}

	@JsonProperty( "recurseToData" )
	public void setIncludeDataset( Boolean includeDataset )
	{
		this.includeDataset = includeDataset;
	}

}
