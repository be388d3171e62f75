/*
 * Gets a session from the static Repository.login() and wraps it in a LegacySession; any
 * exception, checked or not, is rethrown as RepositoryRuntimeException with the original as cause.
 */
package com.pb.spectrum.spatial.component.manager;

import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.RepositoryRuntimeException;
import com.mapinfo.midev.repository.Session;

/**
 * Extends {@link Repository}'s static login() operation to provide an
 * ISession facade.
 */
public class LegacyRepository implements IRepository {

	@Override
	public ISession login() {
		try {
			Session session = com.mapinfo.midev.repository.Repository
					.login();
			return new LegacySession(session);
		} catch (Exception x) {
			throw new RepositoryRuntimeException(
					"Failed to log into repository", x);
		}
	}
}
