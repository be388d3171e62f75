/*
 * Defines the two folder permission constants, READ and WRITE, in declaration order.
 */
package com.pb.spectrum.spatial.component.acl.json;

public enum FolderPermissionType
{
	READ, WRITE;
}
