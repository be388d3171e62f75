/*
 * Lists four table permission constants, EXECUTE, CREATE, MODIFY and DELETE, with no READ or
 * WRITE.
 */
package com.pb.spectrum.spatial.component.acl.json;

public enum TablePermissionType
{
	EXECUTE, CREATE, MODIFY, DELETE;
}
