package com.pb.spectrum.spatial.component.wmts;

import com.mapinfo.midev.service.wmts.rest.v1.WMTSHttpRequest;
import com.mapinfo.midev.wmts.cache.CacheInfo;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.mapinfo.midev.wmts.processor.WMTSResponse;

import java.util.ArrayList;

import org.springframework.security.core.Authentication;

/**
 * This interface defines the facade for the Web Map Tiling Service (WMTS).  ... Refer to the WMTSProxy class for all
 * documentation.
 *
 * <BR>
 * Refer to the remoting service for all documentation
 * <BR>
 * <BR>
 *
 * @see com.mapinfo.midev.service.wmts.IWMTSProxy
 * @see WmtsComponentAdapter
 *
 */
public interface IWmtsComponent
{
	/**
	 * Only the three request methods take the caller's Authentication; the cache and configuration
	 * queries below run without one.
	 */
	public abstract WMTSResponse getCapabilities(Authentication authentication);
	public abstract WMTSResponse getTile(Authentication authentication, GetTileRequest getTileRequest);
	public abstract WMTSResponse process(Authentication authentication, WMTSHttpRequest httpRequest);
	/**
	 * The identifier is passed through unchanged to the proxy's clearCache.
	 */
	public abstract void clearCache(String identifier);
	public abstract String getWMTSConfigLocation();
	public abstract String getCacheRootPath();
    public abstract ArrayList<CacheInfo> getCacheInfo();
}
