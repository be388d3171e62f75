/*
 * Builds ACL maps keyed by resource id from the product ACL manager's permission overrides. Each
 * public getAcls picks a stream of security identities, either all users and roles or the names
 * given. A private collector then asks for each identity's overrides, keeps only the two supported
 * type names, and groups what is left into one Acl per id, with one AclEntry for that identity.
 * Both managers must be set through their setters before any call.
 */
package com.pb.spectrum.spatial.component.acl;

import com.google.common.collect.Sets;
import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.AclEntry;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.SystemMethod;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.transaction.annotation.Transactional;

public class AclProviderImpl implements IAclProvider {

	private ProductSecurityManager m_securityMgr;
	private ProductAclManager m_productAclManager;

	/**
	 * Only overrides with one of these two type names become entries; all others are dropped.
	 */
	private static final Set<String> SUPPORTED_TYPES =
			Collections.unmodifiableSet(Sets.newHashSet("Location Intelligence.Named Resources", "Location Intelligence.Dataset.DML"));

	public void setProductSecurityManager(ProductSecurityManager securityMgr) {
		m_securityMgr = securityMgr;
	}

	public void setProductAclManager(ProductAclManager aclMgr) {
		m_productAclManager = aclMgr;
	}

	/**
	 * Identities are streamed users first and roles second, so entries are added to each Acl with
	 * users before roles.
	 */
	@Override
	public Map<String, Acl> getAcls() {
		return getAcls(allSids());
	}

	@Override
	public Map<String, Acl> getAcls(List<String> resources) {
		return getResourcesAcls(resources);
	}

	/**
	 * Names are used as given and are not checked against the security manager; users are flagged
	 * as principals and roles are not.
	 */
	@Override
	public Map<String, Acl> getAcls(List<String> users, List<String> roles) {
        return getAcls(createSids(users, roles));
    }

	@Transactional
	@SystemMethod
	private Map<String, Acl> getAcls(Stream<SidIdentity> sids) {
		Map<String, Acl> acls = new HashMap<>();
		// A ProductSecurityException is rethrown unchecked, and Spring's access-denied exception
		// is rethrown as this package's AccessDeniedException with the original as its cause, so
		// one failing identity ends the whole collection.
		sids.forEach(sid -> {
			try {
				m_productAclManager.getPermissionOverrides(sid.getSidName(),
						sid.isPrincipal()).stream().filter(ace -> SUPPORTED_TYPES.contains(ace.getTypeName()))
						.forEach(ace -> {
							// Overrides for the same id from several identities all end up in the
							// same Acl.
							Acl acl = acls.computeIfAbsent(ace.getId(), k -> new Acl());
							acl.addEntry(new AclEntry(sid.getSidName(), sid.isPrincipal(), ace.getTypeName(),
									ace.getGrantMask(), ace.getDenyMask()));
						});
			} catch (ProductSecurityException ex) {
				throw new RuntimeException(ex.getMessage(),ex);
			} catch (org.springframework.security.access.AccessDeniedException ade) {
				throw new AccessDeniedException(ade.getMessage(), ade);
			}
		});
		return acls;
	}

	@Transactional
	@SystemMethod
	private Map<String, Acl> getResourcesAcls(List<String> resources) {
		Map<String, Acl> acls = new HashMap<>();
		// All identities are scanned even for a single resource; isSameOrChild decides which ids
		// are kept.
		allSids().forEach(sid -> {
			try {
				m_productAclManager.getPermissionOverrides(sid.getSidName(),
						sid.isPrincipal()).stream().filter(ace -> SUPPORTED_TYPES.contains(ace.getTypeName())
							&& isSameOrChild(ace.getId(), resources))
						.forEach(ace -> {
							Acl acl = acls.computeIfAbsent(ace.getId(), k -> new Acl());
							acl.addEntry(new AclEntry(sid.getSidName(), sid.isPrincipal(), ace.getTypeName(),
									ace.getGrantMask(), ace.getDenyMask()));
						});
			} catch (ProductSecurityException ex) {
				throw new RuntimeException(ex.getMessage(),ex);
			} catch (org.springframework.security.access.AccessDeniedException ade) {
				throw new AccessDeniedException(ade.getMessage(), ade);
			}
		});
		return acls;
	}

	@Transactional
	@SystemMethod
	private Stream<SidIdentity> allSids() {
		// A new stream is built on each call because a Stream can be consumed only once.
		return Stream.concat(m_securityMgr.listUsers().stream()
				.map(s -> new SidIdentity(s.getUsername(), true)),
				m_securityMgr.listRoles().stream()
						.map(s -> new SidIdentity(s,false)));
	}

    private Stream<SidIdentity> createSids(List<String> users, List<String> roles) {
        return Stream.concat(users.stream().map(user -> new SidIdentity(user, true)),
                roles.stream().map(role -> new SidIdentity(role, false)));
    }

    /**
     * Given ["/Samples/Tables"], "/Samples/Tables" matches exactly, "/Samples/Tables/World"
     * matches once a slash is appended, and "/Samples/TablesX" does not match; an empty list
     * matches nothing.
     */
    private boolean isSameOrChild(String path, List<String> resources) {
        if (resources.contains(path)) return true;
        for (String resource : resources) {
            if (!resource.endsWith("/")) {
                // Only the loop variable changes; the caller's list is left as it was.
                resource += "/";
            }
            if (path.startsWith(resource)) return true;
        }
        return false;
    }

    /**
     * Pairs a user or role name with isPrincipal, which is true for users and false for roles.
     */
    class SidIdentity {
        private final String m_sidname;
        private final boolean m_isPrincipal;
        SidIdentity(String sidname, boolean isPrincipal) {
            m_sidname = sidname;
            m_isPrincipal = isPrincipal;
        }

        public String getSidName() {
            return m_sidname;
        }

        public boolean isPrincipal() {
            return m_isPrincipal;
        }
    }
}
