/*
 * Lists seven permission constants; reordering them changes each constant's ordinal() value.
 */
package com.pb.spectrum.spatial.component.acl.json;

public enum PermissionType
{
	EXECUTE, VIEW, CREATE, MODIFY, DELETE, WRITE, READ;
}
