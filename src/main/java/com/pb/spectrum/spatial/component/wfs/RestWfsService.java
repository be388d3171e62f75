package com.pb.spectrum.spatial.component.wfs;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.wfs.IWFSProxy;
import com.mapinfo.midev.wfs.rest.v1.RESTWFSService;
import com.mapinfo.midev.wfs.rest.v1.ServiceException;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JAX-RS resource for /WFS. Every endpoint checks the license, using the factory set through
 * setLicenseFactory, before delegating.
 */
@Path("/WFS")
public final class RestWfsService {

    /** Class Logger. */
    private static Logger LOGGER = LoggerFactory.getLogger(RestWfsService.class);
    private RESTWFSService m_component;

    private LicenseFactory licenseFactory;
    
    /**
     * Constructor.
     */
    public RestWfsService(IWFSProxy wfsComponent) {
        // All WFS protocol handling is done by RESTWFSService around the given proxy. This class
        // adds only the license check.
        m_component = new RESTWFSService(wfsComponent);
        LOGGER.info("WFS: WFS Service is started.");
    }

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }

    /**
     * Guard here for all GET requests.
     *
     * @param req the http request coming from the client.
     * @param res the http response
     * @return a Response object.
     */
    @Produces({"application/xml", "text/xml"})
    @GET
    public Response doGet(@Context HttpServletRequest req,
            @Context HttpServletResponse res) throws IOException, ServiceException{

        LicenseChecker.checkLicense(licenseFactory);
        // The license check runs before any WFS work is done. The request and response are passed
        // in the positions RESTWFSService.doGet takes them.
        return m_component.doGet(req, null, res, null);
    }

    /**
     * Guard here for all POST requests.
     *
     * @param inputStream for POST operation
     * @param req the http request coming from the client.
     * @param res the http response
     * @return a Response object.
     */
    @Produces({"application/xml", "text/xml"})
    @POST
    public Response doPost(InputStream inputStream,
                           @Context HttpServletRequest req,
                           @Context HttpServletResponse res) throws IOException, ServiceException{
        
        LicenseChecker.checkLicense(licenseFactory);
        // Same order as doGet: license check first, then delegation with the request body stream.
        return m_component.doPost(inputStream, req, res, null, null);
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
