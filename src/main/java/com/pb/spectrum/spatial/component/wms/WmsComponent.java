/*
 * Builds a WMS proxy from the configuration file named by RemoteJavaProperties and runs each
 * request through it under the caller's authentication. The constructor creates the proxy once
 * through a named configuration manager. process sets the given Authentication in the Spring
 * security context, delegates to the proxy, and passes the result through the WMS response filter
 * when that setting is on.
 */
package com.pb.spectrum.spatial.component.wms;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.configuration.NamedConfigurationManager;
import com.mapinfo.midev.wms.WMSProxy;
import com.mapinfo.midev.wms.WMSResponse;
import com.mapinfo.midev.wms.WMSServletRequest;
import com.mapinfo.midev.wms.config.IWMSConfiguration;
import com.mapinfo.midev.wms.filter.WMSResponseFilterSupport;
import com.pb.spectrum.spatial.common.CommonUtil;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Implements IWmsComponent by delegating all processing to a WMSProxy which is configured
 * using properties specified in the RemoteJavaProperties file.
 *
 * This component is meant to run remotely.
 */
public final class WmsComponent implements IWmsComponent {

    /**
     * Assigned once in the constructor and shared by every request on this instance.
     */
    private final WMSProxy m_serviceProxy;

    // Value indicating whether response should be filtered.
    private boolean m_filterResponse = CommonUtil.isWMSFilterEnabled();

    /**
     * Constructor.
     */
    public WmsComponent() {
        // Called before the static getter below; its return value is not used.
        RemoteJavaProperties.getInstance();
        String configFile = RemoteJavaProperties.getWMSConfigFile();

        // The raw cast assigns the untyped NamedConfigurationManager to the typed variable as an
        // unchecked conversion.
        IConfigurationManager<IWMSConfiguration> configurationManager =
                (IConfigurationManager) new NamedConfigurationManager(configFile);
        m_serviceProxy = new WMSProxy(configurationManager);
    }

    @Override
    public WMSResponse process(WMSServletRequest request, Authentication auth) {
        // Set before delegating, because the proxy receives only the request and not the
        // authentication.
        SecurityContextHolder.getContext().setAuthentication(auth);
        WMSResponse response = m_serviceProxy.process(request);
        if (m_filterResponse) {
            // The filtered response replaces the proxy's response; when filtering is off, the
            // proxy's response is returned unchanged.
            response = WMSResponseFilterSupport.doFilter(request, response);
        }
        return response;
    }

    @Override
    public String getWMSConfigLocation() {
        return m_serviceProxy.getConfigLocation();
    }
}
