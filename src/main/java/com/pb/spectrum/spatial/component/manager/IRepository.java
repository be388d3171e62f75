package com.pb.spectrum.spatial.component.manager;

/**
 * Represents a connection to an underlying content repository.
 *
 */
public interface IRepository {
	/**
	 * Logs into the repository and returns a session representing a logged in connection.
	 */
	public ISession login();
}
