package com.pb.spectrum.spatial.component.wms;

import com.mapinfo.midev.wms.IWMSProxy;
import com.mapinfo.midev.wms.WMSResponse;
import com.mapinfo.midev.wms.WMSServletRequest;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import org.springframework.security.core.Authentication;

/**
 * WMSComponentAdapter implements the IWMSProxy interface required by the WMS service.
 * It delegates all processing to an instance of an IWmsComponent.
 *
 */
public class WMSComponentAdapter implements IWMSProxy {

    /**
     * The security manager must be set before process is called, because getAuthentication
     * dereferences it without a null check.
     */
    private IWmsComponent remoteComponent;
    private SpatialSecurityManager securityMgr;

    /**
     * Constructor.
     * @param remoteMappingComponent to delegate to.
     */
    public WMSComponentAdapter(IWmsComponent remoteMappingComponent) {
        remoteComponent = remoteMappingComponent;
    }

    public void setSpatialSecurityManager(SpatialSecurityManager securityManager) {
        securityMgr = securityManager;
    }

    @Override
    public WMSResponse process(WMSServletRequest request) {
        return remoteComponent.process(request, getAuthentication());
    }

    @Override
    public String getConfigLocation() {
        return remoteComponent.getWMSConfigLocation();
    }

    private Authentication getAuthentication() {
        // Read on the request thread, so the caller's identity travels with the request to the
        // component.
        return securityMgr.getAuthentication();
    }
}
