/*
 * Passes ACL permission queries and updates to a wrapped ProductAclManager or, when built with
 * disabled set, answers them locally without touching it. The flag is fixed at construction, so
 * every call on one instance takes the same branch. When enabled, each method forwards its
 * arguments unchanged. When disabled, permission reads return the combined mask of all six
 * permissions, override and entity lookups return an empty set, and setters do nothing.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ControlledEntity;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.Securable;

import java.util.Collection;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for ProductAclManager that provides enable/disable
 */
public class ProductAclManagerProxy implements ProductAclManager {

    private static final Logger LOG = LoggerFactory.getLogger(ProductAclManagerProxy.class);

    private final ProductAclManager m_productAclManager;

    /**
     * Read-only after construction; true turns every method into its local fallback instead of a
     * delegate call.
     */
    private final boolean m_disabled;
    private final int m_fullPermissions;

    public ProductAclManagerProxy(final ProductAclManager productAclManager, final boolean disabled) {
        m_productAclManager = productAclManager;
        this.m_disabled = disabled;
        // Sum of the ADMIN, CREATE, DELETE, EXECUTE, READ and WRITE masks, computed once and
        // returned by both getPermissions overloads whenever the proxy is disabled.
        this.m_fullPermissions = ProductSecurityPermission.ADMIN.getMask() +
                ProductSecurityPermission.CREATE.getMask() +
                ProductSecurityPermission.DELETE.getMask() +
                ProductSecurityPermission.EXECUTE.getMask() +
                ProductSecurityPermission.READ.getMask() +
                ProductSecurityPermission.WRITE.getMask();
        // Logs the inverted flag, so disabled=true appears as Enabled=false.
        LOG.info("Spatial ACL (Enabled=" + !m_disabled + ")");
    }

    @Override
    public int getPermissions(final String type, final String name) throws ProductSecurityException {
        return (!m_disabled) ? m_productAclManager.getPermissions(type, name) : m_fullPermissions;
    }

    @Override
    public void setPermissions(final Securable securable) throws ProductSecurityException {
        // When disabled the write is dropped silently, so a later getPermissions still returns the
        // full mask rather than what was set.
        if (!m_disabled) {
            m_productAclManager.setPermissions(securable);
        }
    }

    @Override
    public int getPermissions(final String sid, final boolean principal, final String type, final String id) throws ProductSecurityException {
        return (!m_disabled) ? m_productAclManager.getPermissions(sid, principal, type, id) : m_fullPermissions;
    }

    @Override
    public void setPermissions(final String sid, final boolean principal, final String type, final String id, final int grantMask) throws ProductSecurityException {
        if (!m_disabled) {
            m_productAclManager.setPermissions(sid, principal, type, id, grantMask);
        }
    }

    @Override
    public void setPermissions(final String sid, final boolean principal, final Collection<Ace> aces) throws ProductSecurityException {
        if (!m_disabled) {
            m_productAclManager.setPermissions(sid, principal, aces);
        }
    }

    @Override
    public Collection<Ace> getPermissionOverrides(final String sid, final boolean principal) throws ProductSecurityException {
        // The empty set returned when disabled comes from Collections.emptySet, which is
        // immutable, so callers must not add to it.
        return (!m_disabled) ? m_productAclManager.getPermissionOverrides(sid, principal) : Collections.emptySet();
    }

    @Override
    public Collection<Ace> getPermissionOverrides(final String sid, final boolean principal, final String type) throws ProductSecurityException {
        return (!m_disabled) ? m_productAclManager.getPermissionOverrides(sid, principal, type) : Collections.emptySet();
    }

    @Override
    public Collection<ControlledEntity> getEntities(final String type) throws ProductSecurityException {
        return (!m_disabled) ? m_productAclManager.getEntities(type) : Collections.emptySet();
    }

}
