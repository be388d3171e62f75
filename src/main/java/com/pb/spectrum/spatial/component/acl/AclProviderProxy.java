/*
 * Wraps another IAclProvider behind a switch fixed at construction. When disabled, every call
 * returns an empty immutable map without touching the wrapped provider; otherwise each call is
 * passed through unchanged.
 */
package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.service.namedresource.acl.Acl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AclProviderProxy implements IAclProvider {

	private final boolean m_disabled;
	private final IAclProvider m_aclProvider;

	public AclProviderProxy(IAclProvider aclProvider, boolean disabled) {
		m_aclProvider = aclProvider;
		m_disabled = disabled;
	}

	@Override
	public Map<String, Acl> getAcls() {
		if (!m_disabled) return m_aclProvider.getAcls();
		// Callers cannot add to this map; put throws UnsupportedOperationException.
		return Collections.emptyMap();
	}

	@Override
	public Map<String, Acl> getAcls(List<String> resources) {
		if (!m_disabled) return m_aclProvider.getAcls(resources);
		return Collections.emptyMap();
	}

	@Override
	public Map<String, Acl> getAcls(List<String> users, List<String> roles) {
		if (!m_disabled) return m_aclProvider.getAcls(users, roles);
		return Collections.emptyMap();
	}
}
