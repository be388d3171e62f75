/*
 * Keeps the single LIM metadata record in the entity store. Injecting the entity manager registers
 * the LIMMetadata type and creates a default record if none exists; after that, reads and saves go
 * straight to that manager.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class GlobalMetadataProviderImpl implements IGlobalMetadataProvider {

	private static final Logger LOG = LoggerFactory.getLogger(GlobalMetadataProviderImpl.class);

	private EntityManager m_entityMgr;

	public void setEntityManager(EntityManager entityMgr) {
		m_entityMgr = entityMgr;
		m_entityMgr.registerEntity(LIMMetadata.class);
		LOG.info("LIM Global Metadata type was registered.");
		// A new record has version "Unknown"; the else branch calls find a second time in order to
		// log the version.
		if (getMetadata() == null) {
			saveMetadata(new LIMMetadata());
			LOG.info("LIM Global Metadata was initialized.");
		} else {
			LOG.info("LIM Global Metadata was found (Version='{}').", getMetadata().getVersion());
		}
	}

	@Override
	@Transactional
	public void saveMetadata(LIMMetadata metadata) {
		m_entityMgr.persist(metadata);
	}

	@Override
	public LIMMetadata getMetadata() {
		return (LIMMetadata) m_entityMgr.find(LIMMetadata.class, LIMMetadata.KEY);
	}
}
