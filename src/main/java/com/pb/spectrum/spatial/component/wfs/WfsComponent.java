/*
 * Builds a WFS proxy from the configuration file named by RemoteJavaProperties and runs each
 * request through it under the caller's authentication. The constructor loads the properties,
 * wraps that file in a named configuration manager and creates the proxy once, so every request on
 * this instance shares it. process puts the given Authentication into the Spring security context
 * before delegating, then applies the response filter when the setting allows it.
 */
package com.pb.spectrum.spatial.component.wfs;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.configuration.NamedConfigurationManager;
import com.mapinfo.midev.wfs.WFSProxy;
import com.mapinfo.midev.wfs.WFSResponse;
import com.mapinfo.midev.wfs.WFSResponseFilterSupport;
import com.mapinfo.midev.wfs.config.IWFSConfiguration;
import com.mapinfo.midev.wfs.rest.v1.HttpRequest;
import com.pb.spectrum.spatial.common.CommonUtil;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Implements IWfsComponent by delegating all processing to a WFSProxy which is configured
 * using properties specified in the RemoteJavaProperties file.
 *
 * This component is meant to run remotely.
 */
public class WfsComponent implements IWfsComponent {

    // Provides all WFS processing.
    private WFSProxy m_serviceProxy;

    /**
     * Read once when the instance is created, so a later change to the filter setting affects only
     * components built afterwards.
     */
    private boolean m_filterResponse = CommonUtil.isWFSFilterEnabled();

    /**
     * Constructor.
     */
    public WfsComponent() {
        // Called before the static getter below; its return value is not used.
        RemoteJavaProperties.getInstance();
        String configFile = RemoteJavaProperties.getWFSConfigFile();

        // The raw IConfigurationManager cast lets the untyped NamedConfigurationManager be
        // assigned to the typed variable as an unchecked conversion.
        IConfigurationManager<IWFSConfiguration> configurationManager =
                (IConfigurationManager) new NamedConfigurationManager(configFile);
        m_serviceProxy = new WFSProxy(configurationManager);
    }

    /**
     * @see IWfsComponent#process(com.mapinfo.midev.wfs.rest.v1.HttpRequest, Authentication)
     */
    public WFSResponse process(HttpRequest request, Authentication auth) {
        // The authentication goes into the security context before the proxy runs, because the
        // proxy is called with the request alone.
        SecurityContextHolder.getContext().setAuthentication(auth);
        WFSResponse response = m_serviceProxy.process(request);
        if (m_filterResponse) {
            // The filter gets both the original request and the proxy's response, and its result
            // replaces the response.
            response = WFSResponseFilterSupport.doFilter(request, response);
        }
        return response;
    }

    /**
     * @see com.pb.spectrum.spatial.component.wfs.IWfsComponent#getWFSConfigLocation()
     */
    public String getWFSConfigLocation() {
        return m_serviceProxy.getConfigLocation();
    }
}
