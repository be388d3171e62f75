/*
 * Exposes a WMTS REST interface under the /WMTS root path. Each GET endpoint first runs the
 * license check against the stored license factory. Only then does it forward its path parameters,
 * Authorization header and security context to a RESTWMTSService built around the injected proxy.
 * The endpoints hold no logic of their own, and JAX-RS decides which of the overlapping templates
 * handles a request. The catch-all template takes any path that no more specific template matches.
 */
package com.pb.spectrum.spatial.component.wmts;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.wmts.IWMTSProxy;
import com.mapinfo.midev.service.wmts.rest.v1.RESTWMTSService;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("/WMTS")
public final class RestWmtsService
{
    /**
     * Does all the request handling; every endpoint below is a thin forward to the matching method
     * on this object.
     */
    private RESTWMTSService service;
    /**
     * Set through setLicenseFactory rather than the constructor; every endpoint hands this field
     * to the license check, so it has to be set before requests arrive.
     */
    private LicenseFactory licenseFactory;

    public RestWmtsService(IWMTSProxy serviceProxy) {
        service = new RESTWMTSService(serviceProxy);
    }

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }

    /**
     * Catch-all route: pathParam1 takes one segment and pathParam2 the rest, so "/foo/bar/baz"
     * gives "foo" and "/bar/baz". JAX-RS prefers templates with more literal characters, so the
     * fixed routes below win whenever they match.
     */
    @GET
    @Path("{pathParam1}{pathParam2:.*}")
    @Produces(MediaType.APPLICATION_XML)
    public Response anyRequest(@Context SecurityContext securityContext, @HeaderParam("Authorization") String authString,
                                @PathParam("pathParam1") String pathParam1, @PathParam("pathParam2") String pathParam2) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.anyRequest(securityContext, authString, pathParam1, pathParam2);
    }

    /**
     * For "/1.0.0/WMTSCapabilities.xml" both this template and the next one match. This one has
     * more literal characters (".xml"), so it wins, with request set to "WMTSCapabilities".
     */
    @GET
    @Path("/1.0.0/{request}.xml")
    @Produces(MediaType.APPLICATION_XML)
    public Response getCapabilities(@Context SecurityContext securityContext, @HeaderParam("Authorization") String authString,
                                    @PathParam("request") String request) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getCapabilities(securityContext, authString, request);
    }

    /**
     * Handles capabilities paths without the ".xml" suffix and passes the Accept header on to the
     * service as the format argument.
     */
    @GET
    @Path("/1.0.0/{request}")
    @Produces(MediaType.APPLICATION_XML)
    public Response getCapabilities(@Context SecurityContext securityContext, @HeaderParam("Authorization") String authString,
                                    @PathParam("request") String request, @HeaderParam("accept") String format) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getCapabilities(securityContext, authString, request, format);
    }

    /**
     * Internal endpoint that forwards the configuration-location lookup to the service together
     * with the caller's Authorization header and security context.
     */
    @GET
    @Path("/internal/configuration/location")
    public Response getServiceConfigurationLocation(@Context SecurityContext securityContext, @HeaderParam("Authorization") String authorizationString) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getServiceConfigurationLocation(securityContext, authorizationString);
    }

    /**
     * Returns the cache listing as JSON; the overload below narrows the same lookup to one layer
     * id taken from the last path segment.
     */
    @Path("/internal/cache/browse")
    @Produces(MediaType.APPLICATION_JSON)
    @GET
    public Response getCacheInfo(@Context SecurityContext securityContext, @HeaderParam("Authorization") String authorizationString) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getCacheInfo(securityContext, authorizationString);
    }

    @Path("/internal/cache/browse/{layerId}")
    @Produces(MediaType.APPLICATION_JSON)
    @GET
    public Response getCacheInfo(@Context SecurityContext securityContext, @HeaderParam("Authorization") String authorizationString,
                                 @PathParam("layerId") String layerId) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getCacheInfo(securityContext, authorizationString, layerId);
    }

    /**
     * Simple-profile tile route whose extension is split off after the dot, so
     * ".../tiles/roads/5/10/12.png" gives layer "roads", tileMatrix "5", tileCol "10", tileRow
     * "12" and formatExtension "png". All values stay strings at this level.
     */
    @GET
    @Path("/1.0.0/simpleProfileTile/tiles/{layer}/{tileMatrix}/{tileCol}/{tileRow}.{ext}")
    public Response getSimpleProfileTile(@Context SecurityContext securityContext,
                                         @HeaderParam("Authorization") String authString,
                                         @PathParam("layer") String layer,
                                         @PathParam("tileMatrix") String tileMatrix,
                                         @PathParam("tileCol") String tileCol,
                                         @PathParam("tileRow") String tileRow,
                                         @PathParam("ext") String formatExtension) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getSimpleProfileTile(securityContext, authString, layer, tileMatrix, tileCol, tileRow, formatExtension);
    }

    /**
     * Same path shape and parameters as the simple-profile route, but forwarded to the CRS84
     * variant of the service call.
     */
    @GET
    @Path("/1.0.0/simpleProfileCRS84Tile/tiles/{layer}/{tileMatrix}/{tileCol}/{tileRow}.{ext}")
    public Response getSimpleProfileCRS84Tile(@Context SecurityContext securityContext,
                                         @HeaderParam("Authorization") String authString,
                                         @PathParam("layer") String layer,
                                         @PathParam("tileMatrix") String tileMatrix,
                                         @PathParam("tileCol") String tileCol,
                                         @PathParam("tileRow") String tileRow,
                                         @PathParam("ext") String formatExtension) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getSimpleProfileCRS84Tile(securityContext, authString, layer, tileMatrix, tileCol, tileRow, formatExtension);
    }

    /**
     * Full RESTful tile path that also names the style and tile matrix set. All seven path values
     * are passed through unchanged, in the order they appear in the path.
     */
    @GET
    @Path("/1.0.0/default/tiles/{layer}/{style}/{tileMatrixSet}/{tileMatrix}/{tileCol}/{tileRow}.{ext}")
    public Response getTile(@Context SecurityContext securityContext, @HeaderParam("Authorization") String authString,
                            @PathParam("layer") String layer,
                            @PathParam("style") String style,
                            @PathParam("tileMatrixSet") String tileMatrixSet,
                            @PathParam("tileMatrix") String tileMatrix,
                            @PathParam("tileCol") String tileCol,
                            @PathParam("tileRow") String tileRow,
                            @PathParam("ext") String formatExtension) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.getTile(securityContext, authString, layer, style, tileMatrixSet, tileMatrix, tileCol, tileRow, formatExtension);
    }

    @GET
    public Response doGet(@Context HttpServletRequest request, @Context HttpServletResponse response, @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authString) {
        LicenseChecker.checkLicense(licenseFactory);
        return service.doGet(request, securityContext, authString);
    }

}
