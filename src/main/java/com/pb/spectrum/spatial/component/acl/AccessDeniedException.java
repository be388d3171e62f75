/*
 * Unchecked exception for a denied resource that builds its message from the resource plus a
 * permission or a cause, and keeps the resource for later lookup; the message-only form leaves the
 * resource null.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.security.ProductSecurityPermission;

/**
 * Resource access control exception.
 *
 */

public final class AccessDeniedException extends RuntimeException {

	/**
	 * Resource that was denied.
	 */
	private final String m_resource;

	public AccessDeniedException(String message) {
		super(message);
		m_resource = null;
	}

	public AccessDeniedException(String resource, String permission) {
		// For resource "/Samples/World" and permission "READ" the message is "Access denied -
		// /Samples/World [READ].".
		super("Access denied - " + resource + " [" + permission + "].");
		m_resource = resource;
	}

	public AccessDeniedException(String resource, ProductSecurityPermission permission) {
		super("Access denied - " + resource + " [" + permission + "].");
		m_resource = resource;
	}

	public AccessDeniedException(String resource, Throwable cause) {
		super("Access denied - " + resource + '.', cause);
		m_resource = resource;
	}

	/**
	 * Returns resource that was denied.
	 *
	 * @return Resource that was denied.
	 */
	public String getResource() {
		return m_resource;
	}
}
