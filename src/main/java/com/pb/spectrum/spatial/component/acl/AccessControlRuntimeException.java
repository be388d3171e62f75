package com.pb.spectrum.spatial.component.acl;

/**
 * Unchecked exception for access control errors.
 */

class AccessControlRuntimeException extends RuntimeException {
	/**
	 * General constructor.
	 *
	 * @param cause Root cause.
	 */
	public AccessControlRuntimeException(Throwable cause) {
		// Unchecked, so callers need not declare or catch it.
		super(cause);
	}

	/**
	 * General constructor.
	 *
	 * @param message Error message.
	 * @param cause   Root cause.
	 */
	public AccessControlRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

}
