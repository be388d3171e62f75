/*
 * Provides a JAX-RS resource at /GeometryService that runs a license check on every request and
 * then forwards the unchanged arguments to a library REST geometry service built around the given
 * proxy. The license factory is injected through a setter after construction and is read on each
 * request, so it should be set before the resource starts serving.
 */
package com.pb.spectrum.spatial.component.geometry;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.geometry.ws.v1.IGeometryServiceProxy;
import com.mapinfo.midev.service.geometry.ws.v1.ServiceException;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("/GeometryService")
public class RESTGeometryService {
    /**
     * Library service created once in the constructor and shared by all requests to this resource.
     */
    private com.mapinfo.midev.service.geometry.rest.v1.RESTGeometryService service;
    /**
     * Left unset by the constructor. It is assigned only through setLicenseFactory.
     */
    private LicenseFactory licenseFactory;
    
    public RESTGeometryService(IGeometryServiceProxy serviceProxy) throws ServiceException {
        service = new com.mapinfo.midev.service.geometry.rest.v1.RESTGeometryService(serviceProxy);
    }

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/coordinateSystems.json")
    public Response listCoordinateSystems(@Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString, @QueryParam("code") String code)
            throws ServiceException {
        // The license check runs before the call is forwarded, and every endpoint in this class
        // repeats this order.
        LicenseChecker.checkLicense(licenseFactory);
        return service.listCoordinateSystems(securityContext, authorizationString, code);
    }

    /**
     * The path has no leading slash, unlike coordinateSystems.json. JAX-RS ignores a leading
     * slash, so both paths resolve under /GeometryService.
     */
    @POST
    @Path("wktCoordSys.json")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response parseWKT(String json, @HeaderParam("Authorization") String authorizationString,
            @Context SecurityContext securityContext) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // The unannotated json parameter receives the POST body.
        return service.parseWKT(json, authorizationString, securityContext);
    }

    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response doGET(@QueryParam("q") String q, @QueryParam("destinationSrs") String destinationSrs,
            @QueryParam("geometry") String geometry, @QueryParam("responseFormat") String responseFormat,
            @QueryParam("point") String point, @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // The wrapped service takes the security context and Authorization header last, which
        // differs from the order of the annotated parameters here.
        return service.doGET(q, destinationSrs, geometry, responseFormat, point, securityContext, authorizationString);
    }

    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response doPOST(@QueryParam("q") String q, @QueryParam("destinationSrs") String destinationSrs,
            @QueryParam("responseFormat") String responseFormat, @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString, String geometry) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // The unannotated geometry parameter holds the JSON request body and is passed last. The
        // other inputs come from the query string and headers.
        return service.doPOST(q, destinationSrs, responseFormat, securityContext, authorizationString, geometry);
    }
}
