/*
 * Implements IWMTSProxy by forwarding each call to an IWmtsComponent. For the capabilities, tile
 * and process requests it adds the current caller's Authentication, taken from the
 * SpatialSecurityManager. The configuration and cache calls pass through without any
 * authentication. The security manager therefore has to be set before any of the three request
 * methods is used.
 */
package com.pb.spectrum.spatial.component.wmts;

import com.mapinfo.midev.service.wmts.IWMTSProxy;
import com.mapinfo.midev.service.wmts.rest.v1.WMTSHttpRequest;
import com.mapinfo.midev.util.LogExceptions;
import com.mapinfo.midev.wmts.cache.CacheInfo;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.mapinfo.midev.wmts.processor.WMTSResponse;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import java.util.ArrayList;

import org.springframework.security.core.Authentication;

/**
 * WMTS implementation which uses a spring component service to centralize the service parts into one service 
 *
 */
@LogExceptions
public final class WmtsComponentAdapter implements IWMTSProxy 
{
	private IWmtsComponent remoteComponent;
	/**
	 * Injected by setter after construction and null until then; only getAuthentication reads it.
	 */
	private SpatialSecurityManager securityMgr;
	
	public WmtsComponentAdapter(IWmtsComponent remoteComponent)
	{
		this.remoteComponent = remoteComponent;
	}

	public void setSpatialSecurityManager(SpatialSecurityManager securityManager)
	{
		this.securityMgr = securityManager;
	}
	
	@Override
	public WMTSResponse getCapabilities()
	{
		return remoteComponent.getCapabilities(getAuthentication());
	}

	@Override
	public WMTSResponse getTile(GetTileRequest getTileRequest)
	{
		return remoteComponent.getTile(getAuthentication(), getTileRequest);
	}

	@Override
	public WMTSResponse process(WMTSHttpRequest httpRequest)
	{
		return this.remoteComponent.process(getAuthentication(), httpRequest);
	}

	@Override
	public String getConfigLocation()
	{
		return remoteComponent.getWMTSConfigLocation();
	}

	@Override
	public void clearCache(String identifier) {
		remoteComponent.clearCache(identifier);
	}

	@Override
	public String getCacheRootPath()
	{
		return remoteComponent.getCacheRootPath();
	}

	@Override
	public ArrayList<CacheInfo> getCacheInfo()
	{
		return remoteComponent.getCacheInfo();
	}
	
	/**
	 * Looks up the caller on every call rather than caching it, so each forwarded request carries
	 * the identity current when it is made.
	 */
	private Authentication getAuthentication()
	{
		return securityMgr.getAuthentication();
	}
}
