package com.pb.spectrum.spatial.component.wfs;

import com.mapinfo.midev.wfs.IWFSProxy;
import com.mapinfo.midev.wfs.WFSResponse;
import com.mapinfo.midev.wfs.rest.v1.HttpRequest;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import org.springframework.security.core.Authentication;

/**
 * WFSComponentAdapter implements the IWFSProxy interface required by the WFS service.
 * It delegates all processing to an instance of an IWfsComponent.
 *
 */
public class WFSComponentAdapter implements IWFSProxy {

    /**
     * The security manager must be set before process is called, because getAuthentication
     * dereferences it without a null check.
     */
    private IWfsComponent remoteComponent;
    private SpatialSecurityManager securityMgr;

    /**
     * Constructor.
     * @param remoteFeatureComponent to delegate to.
     */
    public WFSComponentAdapter(IWfsComponent remoteFeatureComponent) {
        remoteComponent = remoteFeatureComponent;
    }

    public void setSpatialSecurityManager(SpatialSecurityManager securityManager) {
        securityMgr = securityManager;
    }

    @Override
    public WFSResponse process(HttpRequest request) {
        return remoteComponent.process(request, getAuthentication());
    }

    @Override
    public String getConfigLocation() {
        return remoteComponent.getWFSConfigLocation();
    }

    private Authentication getAuthentication() {
        // Read on the request thread, so the caller's identity travels with the request to the
        // component.
        return securityMgr.getAuthentication();
    }
}
