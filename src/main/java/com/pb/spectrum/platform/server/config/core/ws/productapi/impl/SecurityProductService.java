/*
 * Provides a JAX-WS client for the security product web service: it resolves a default WSDL
 * location and hands out typed proxies for the single port. The static initializer reads the WSDL
 * URL from a system property once, when the class loads. Each constructor passes either a
 * caller-supplied URL or that default to the base Service, along with the fixed service QName
 * unless one is given. Callers construct the service, call a port getter, and then invoke the
 * operations on the returned proxy.
 */
package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "SecurityProductService", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", wsdlLocation = "file:/C:/buildtools/BuildAgent/work/6598a3cd6ef84a96/spatial/components/spatialbean/src/main/config/SecurityProductService.wsdl")
public class SecurityProductService
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", "SecurityProductService");
    public final static QName SecurityProductServiceImplPort = new QName("http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/", "SecurityProductServiceImplPort");
    static {
        // A local variable is used because the static final field must be assigned exactly once,
        // after the try/catch.
        URL url = null;
        try {
            url = new URL(System.getProperty("spatial.security.wsdl"));
        } catch (MalformedURLException e) {
            // When the property value is not a valid URL, only an INFO message is logged, so
            // WSDL_LOCATION stays null.
            Logger.getLogger(SecurityProductService.class.getName()).log(Level.INFO, 
                "Can not initialize the default wsdl from {0}", System.getProperty("spatial.security.wsdl"));
        }
        WSDL_LOCATION = url;
    }

    public SecurityProductService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public SecurityProductService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SecurityProductService() {
        // Relies on WSDL_LOCATION, which is null if the system property could not be parsed.
        super(WSDL_LOCATION, SERVICE);
    }

    public SecurityProductService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public SecurityProductService(URL wsdlLocation, WebServiceFeature... features) {
        // Always binds to the fixed SERVICE name; use the three-argument form for a different
        // service QName.
        super(wsdlLocation, SERVICE, features);
    }

    public SecurityProductService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns SecurityProductServiceImpl
     */
    @WebEndpoint(name = "SecurityProductServiceImplPort")
    public SecurityProductServiceImpl getSecurityProductServiceImplPort() {
        // Builds the proxy from the one port QName declared above.
        return super.getPort(SecurityProductServiceImplPort, SecurityProductServiceImpl.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SecurityProductServiceImpl
     */
    @WebEndpoint(name = "SecurityProductServiceImplPort")
    public SecurityProductServiceImpl getSecurityProductServiceImplPort(WebServiceFeature... features) {
        return super.getPort(SecurityProductServiceImplPort, SecurityProductServiceImpl.class, features);
    }

}
