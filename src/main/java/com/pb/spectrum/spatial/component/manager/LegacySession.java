/*
 * Forwards each ISession call to one wrapped Session held for the object's life; getResource and
 * resourceExists rethrow failures as RuntimeException, and logout goes through the static
 * Repository.logout with the wrapped session.
 */
package com.pb.spectrum.spatial.component.manager;

import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Resource;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.util.LogExceptions;

import javax.jcr.RepositoryException;

/**
 * Wraps a {@link Session} as an ISession.
 *
 */
@LogExceptions
public final class LegacySession implements ISession {
	private final Session m_targetSession;

	public LegacySession(Session targetSession) {
		m_targetSession = targetSession;
	}
	
	@Override
	public void addResource(String parentPath, Resource resource) {
		m_targetSession.addResource(parentPath, resource);
	}

	@Override
	public Resource getResource(String path, TableDepot tableDepot) {
		try {
			return m_targetSession.getResource(path, tableDepot);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean resourceExists(String path) {
		boolean resourceExists = false;
		try {
			// Existence is read from the underlying JCR session's node tree, without loading the
			// resource through getResource.
			resourceExists = m_targetSession.getJCRSession().nodeExists(path);
		} catch (RepositoryException ex) {
			throw new RuntimeException(ex);
		}
		return resourceExists;
	}

	@Override
	public void logout() {
		Repository.logout(m_targetSession);
	}

	/**
	 * save is not on ISession, so a caller needs a LegacySession reference to call it.
	 */
	public void save() {
		m_targetSession.save();
	}
}
