/*
 * Holds the single constant EXECUTE as the only resource permission value.
 */
package com.pb.spectrum.spatial.component.acl.json;

public enum ResourcePermissionType
{
	EXECUTE;
}
