/*
 * Adds nothing to AbstractAclRequest except its JSON shape: null properties are omitted and output
 * lists users, roles, resources and permissions in that order.
 */
package com.pb.spectrum.spatial.component.acl.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder(
{ "users", "roles", "resources", "permissions" }
)
public final class FoldersAclRequest extends AbstractAclRequest
{

}
