package com.pb.spectrum.spatial.component.wms;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.wms.IWMSProxy;
import com.mapinfo.midev.wms.rest.v1.RESTWMSService;
import com.mapinfo.midev.wms.rest.v1.ServiceException;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JAX-RS resource for /WMS. Each endpoint checks the license, using the factory set through
 * setLicenseFactory, before delegating to RESTWMSService.
 */
@Path("/WMS")
public final class RestWmsService {

    /** Class Logger. */
    private static Logger LOGGER = LoggerFactory.getLogger(RestWmsService.class);
    private RESTWMSService m_component;
    private LicenseFactory licenseFactory;

    /**
     * Constructor.
     */
    public RestWmsService(IWMSProxy component) {
        m_component = new RESTWMSService(component);
        LOGGER.info("WMS: WMS Service is started.");
    }

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }

    /**
     * Guard here for all GET requests.
     *
     * @param request the http request coming from the client.
     * @param response the http response
     * @return a Response object.
     */
    @GET
    public Response doGet(@Context HttpServletRequest request,
            @Context HttpServletResponse response) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // The license is checked before any WMS work is done, and the two trailing arguments are
        // passed as null.
        return m_component.doGet(request, response, null, null);
    }

    /**
     * Guard here for all POST requests.
     *
     * @param request the http request coming from the client.
     * @param response the http response
     */
    @POST
    public Response doPost(@Context HttpServletRequest request,
            @Context HttpServletResponse response) throws ServiceException{
        LicenseChecker.checkLicense(licenseFactory);
        // Same order as doGet: license check first, then delegation.
        return m_component.doPost(request, response, null, null);
    }

    /**
     * Also license-checked. The SecurityContext and Authorization header are passed through
     * unchanged.
     */
    @GET
    @Path("/internal/configuration/location")
    public Response getServiceConfigurationLocation(@Context SecurityContext securityContext,
                                                    @HeaderParam("Authorization") String authorizationString)
    {
        LicenseChecker.checkLicense(licenseFactory);
        return m_component.getServiceConfigurationLocation(securityContext, authorizationString);
    }
}
