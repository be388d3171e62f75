/*
 * Builds one WMTS proxy from the configuration file named in the remote Java properties and serves
 * the IWmtsComponent calls by delegating to it. The three request methods first put the caller's
 * Authentication into the Spring security context of the current thread. Code that reads that
 * context during the proxy call therefore sees the caller. The configuration and cache methods
 * skip this step and forward directly.
 */
package com.pb.spectrum.spatial.component.wmts;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.configuration.NamedConfigurationManager;
import com.mapinfo.midev.service.wmts.IWMTSProxy;
import com.mapinfo.midev.service.wmts.WMTSProxy;
import com.mapinfo.midev.service.wmts.rest.v1.WMTSHttpRequest;
import com.mapinfo.midev.wmts.cache.CacheInfo;
import com.mapinfo.midev.wmts.config.IWMTSConfiguration;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.mapinfo.midev.wmts.processor.WMTSResponse;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

import java.util.ArrayList;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class WmtsComponent implements IWmtsComponent
{
	/**
	 * Created once in the constructor and shared by every call, so all requests use the
	 * configuration loaded from that single file.
	 */
	private final IWMTSProxy m_serviceProxy;
	
	public WmtsComponent()
	{
		final String configURL = RemoteJavaProperties.getInstance().getWMTSConfigFile();
		
	    // The raw cast lets the named manager be assigned to the typed interface; the conversion
	    // is unchecked.
	    final IConfigurationManager<IWMTSConfiguration> configurationManager = (IConfigurationManager) new NamedConfigurationManager(configURL);
	    m_serviceProxy = new WMTSProxy(configurationManager);
	}
	
	@Override
	public WMTSResponse getCapabilities(Authentication authentication)
	{
		// Has to come before the proxy call. Under Spring's default strategy the context is per
		// thread, so this sets the identity only for the thread handling this request.
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return m_serviceProxy.getCapabilities();
	}
	
	@Override
	public WMTSResponse getTile(Authentication authentication, GetTileRequest getTileRequest)
	{
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return m_serviceProxy.getTile(getTileRequest);
	}
	
	@Override
	public WMTSResponse process(Authentication authentication, WMTSHttpRequest httpRequest)
	{
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return m_serviceProxy.process(httpRequest);
	}

	@Override
	public String getWMTSConfigLocation() {
		return m_serviceProxy.getConfigLocation();
	}

	@Override
	public void clearCache(String id)
	{
		m_serviceProxy.clearCache(id);
	}

	@Override
	public String getCacheRootPath()
	{
		return m_serviceProxy.getCacheRootPath();
	}
	
	@Override
	public ArrayList<CacheInfo> getCacheInfo()
	{
		return m_serviceProxy.getCacheInfo();
	}
}
