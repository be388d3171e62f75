/*
 * Filters lists of string IDs and deletes entities by prefix through a ProductSecurityManager,
 * which must be injected with setProductSecurityManager before either method is called.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.security.IdRetrievalStrategy;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductSecurityManagerProviderImpl implements IProductSecurityManagerProvider {

    private ProductSecurityManager m_securityMgr;

    public void setProductSecurityManager(final ProductSecurityManager productSecurityManager) {
        this.m_securityMgr = productSecurityManager;
    }

    @Override
    public ArrayList<String> filterCollection(final ArrayList<String> ids, final String type, final ProductSecurityPermission permission) {
        // The IDs are already strings, so the strategy just casts each element back; the
        // intersection cast makes the lambda Serializable as well.
        IdRetrievalStrategy retrievalStrategy = (IdRetrievalStrategy & Serializable) obj -> (String) obj;
        m_securityMgr.filterCollection(ids, type, permission, retrievalStrategy);

        // Returns the same list it was given, so the caller sees only the changes the manager
        // makes to that list.
        return ids;
    }

    @Override
    public void deleteControlledEntities(final String type, final String prefix) {
        m_securityMgr.deleteControlledEntities(type, prefix);
    }
}
