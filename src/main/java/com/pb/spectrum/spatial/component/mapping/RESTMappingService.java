/*
 * Exposes a JAX-RS mapping API under /MappingService that gates each request and hands it to an
 * SDK RESTMappingService built around the injected IMappingServiceProxy. Every endpoint except the
 * configuration-location one first calls LicenseChecker.checkLicense with the injected
 * LicenseFactory, then passes its path, matrix, query, header and context values unchanged to the
 * method of the same name on the wrapped service and returns that Response as is. The swatch
 * endpoint also asks the SpatialSecurityManager for EXECUTE permission on the map. The image-cache
 * endpoint alone bypasses the wrapped service and reads from the proxy, mapping any failure to
 * 404. Both setters must run before requests arrive, because the checks read those fields on each
 * call.
 */
package com.pb.spectrum.spatial.component.mapping;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.NamedLabelSourcesList;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.NamedLayersList;
import com.mapinfo.midev.service.common.json.mapping.v1.Map;
import com.mapinfo.midev.service.common.json.mapping.v1.NamedMapsList;
import com.mapinfo.midev.service.mapping.ws.v1.IMappingServiceProxy;
import com.mapinfo.midev.service.mapping.ws.v1.ServiceException;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.common.license.LicenseChecker;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

/**
 * Delegates to the SDK RESTMappingService after checking the license.
 */

@Path("/MappingService")
public final class RESTMappingService
{
    /**
     * Wrapped SDK service that does the real work for every endpoint except the image cache. It is
     * built once in the constructor from the same proxy that is kept below.
     */
    private com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService service;
    /**
     * Kept so getImageFromCache can read the cache straight from the proxy instead of through the
     * wrapped service.
     */
    private IMappingServiceProxy serviceProxy;
    /**
     * Null until setLicenseFactory runs; each endpoint that checks the license passes this value
     * to LicenseChecker on every request.
     */
    private LicenseFactory licenseFactory;
    /**
     * Read only by getSwatch, which calls a method on it, so it must be set before swatch requests
     * are served or that call fails with a NullPointerException.
     */
    private SpatialSecurityManager m_securityManager;
    /**
     * Shares one proxy between the wrapped service and this class, so cached images and rendered
     * output come from the same backend.
     */
    public RESTMappingService(IMappingServiceProxy serviceProxy)
    {
        service = new com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService(serviceProxy);
        this.serviceProxy = serviceProxy;
    }
    
    public void setLicenseFactory(LicenseFactory licenseFactory)
    {
        this.licenseFactory = licenseFactory;
    }
    
    public void setSpatialSecurityManager(SpatialSecurityManager securityManager)
    {
        m_securityManager = securityManager;
    }
    
    /**
     * GET on maps.json returns the list of map names. The locale travels as a matrix parameter,
     * e.g. /MappingService/maps.json;l=fr gives locale "fr", and is null when absent.
     */
    @GET
    @Path("maps.json")
    @Produces("application/json")
    public Response listMapNames(
            @MatrixParam( "l" ) java.lang.String locale,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.listMapNames( locale, securityContext, authorizationString );
    }

    /**
     * Same pattern as listMapNames for layer names. A POST to the same layers.json path goes to
     * describeNamedLayers instead, because JAX-RS picks the method by HTTP verb.
     */
    @GET
    @Path("layers.json")
    @Produces("application/json")
    public Response listLayerNames(
            @MatrixParam( "l" ) java.lang.String locale,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.listLayerNames( locale, securityContext, authorizationString );
    }

    /**
     * The ".*" template lets the map name contain slashes: maps/folder/World.json gives mapName
     * "folder/World", since the literal ".json" suffix must still match at the end.
     */
    @GET
    @Path("maps/{mapName:.*}.json")
    @Produces("application/json")
    public Response describeMap(@PathParam("mapName") java.lang.String mapName,
            @MatrixParam( "l" ) java.lang.String locale,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.describeMap( mapName, locale, securityContext, authorizationString );
    }

    /**
     * Renders one table as an image whose format comes from the extension, e.g.
     * internal/tables/a/b/image.png gives tableName "a/b" and representation "png". All sizing and
     * view options are boxed matrix parameters, so any that are missing arrive as null and are
     * passed on as null.
     */
    @GET
    @Path("internal/tables/{tableName:.*}/image.{rep}")
    public Response renderNamedTable(@PathParam("tableName") java.lang.String tableName,
            @PathParam("rep") java.lang.String representation,
            @MatrixParam( "w" ) java.lang.Integer width,
            @MatrixParam( "h" ) java.lang.Integer height,
            @MatrixParam( "c" ) java.lang.String center,
            @MatrixParam( "z" ) java.lang.String zoom,
            @MatrixParam( "s" ) java.lang.Integer scale,
            @MatrixParam( "b" ) java.lang.String bbox,
            @MatrixParam( "bc" ) java.lang.String backgroundColor,
            @MatrixParam( "bo" ) java.lang.Double backgroundOpacity,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString,
            @MatrixParam( "r" ) java.lang.Integer resolution,
            @MatrixParam("l") java.lang.String locale) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        // The license is checked before the request is forwarded, so an unlicensed call fails
        // without reaching the rendering service.
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.renderNamedTable( tableName, representation, width, height, center, zoom, scale, bbox, backgroundColor, backgroundOpacity, securityContext, authorizationString, resolution, locale );
    }

    /**
     * Same parameter set and forwarding as renderNamedTable, but the named resource is a layer,
     * taken from the internal/layers path.
     */
    @GET
    @Path("internal/layers/{layerName:.*}/image.{rep}")
    public Response renderNamedLayer(@PathParam("layerName") java.lang.String layerName,
            @PathParam("rep") java.lang.String representation,
            @MatrixParam( "w" ) java.lang.Integer width,
            @MatrixParam( "h" ) java.lang.Integer height,
            @MatrixParam( "c" ) java.lang.String center,
            @MatrixParam( "z" ) java.lang.String zoom,
            @MatrixParam( "s" ) java.lang.Integer scale,
            @MatrixParam( "b" ) java.lang.String bbox,
            @MatrixParam( "bc" ) java.lang.String backgroundColor,
            @MatrixParam( "bo" ) java.lang.Double backgroundOpacity,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString,
            @MatrixParam( "r" ) java.lang.Integer resolution,
            @MatrixParam("l") java.lang.String locale) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.renderNamedLayer( layerName, representation, width, height, center, zoom, scale, bbox, backgroundColor, backgroundOpacity, securityContext, authorizationString, resolution, locale );
    }

    /**
     * Renders a stored map by name. Because the name accepts slashes, maps/x/y/image.jpeg splits
     * into mapName "x/y" and representation "jpeg".
     */
    @GET
    @Path("maps/{mapName:.*}/image.{rep}")
    public Response renderNamedMap(@PathParam("mapName") java.lang.String mapName,
            @PathParam("rep") java.lang.String representation,
            @MatrixParam( "w" ) java.lang.Integer width,
            @MatrixParam( "h" ) java.lang.Integer height,
            @MatrixParam( "c" ) java.lang.String center,
            @MatrixParam( "z" ) java.lang.String zoom,
            @MatrixParam( "s" ) java.lang.Integer scale,
            @MatrixParam( "b" ) java.lang.String bbox,
            @MatrixParam( "bc" ) java.lang.String backgroundColor,
            @MatrixParam( "bo" ) java.lang.Double backgroundOpacity,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString,
            @MatrixParam( "r" ) java.lang.Integer resolution,
            @MatrixParam("l") java.lang.String locale) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.renderNamedMap( mapName, representation, width, height, center, zoom, scale, bbox, backgroundColor, backgroundOpacity, securityContext, authorizationString, resolution, locale );
    }

    /**
     * Renders a map described in the JSON request body rather than a stored one. JAX-RS builds the
     * Map from the body, and the output format comes from the path extension.
     */
    @POST
    @Path("maps/image.{rep}")
    @Consumes("application/json")
    public Response renderMap(Map map,
            @PathParam("rep") java.lang.String representation,
            @MatrixParam( "w" ) java.lang.Integer width,
            @MatrixParam( "h" ) java.lang.Integer height,
            @MatrixParam( "c" ) java.lang.String center,
            @MatrixParam( "z" ) java.lang.String zoom,
            @MatrixParam( "s" ) java.lang.Integer scale,
            @MatrixParam( "b" ) java.lang.String bbox,
            @MatrixParam( "bc" ) java.lang.String backgroundColor,
            @MatrixParam( "bo" ) java.lang.Double backgroundOpacity,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString,
            @MatrixParam( "r" ) java.lang.Integer resolution,
            @MatrixParam("l") java.lang.String locale) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.renderMap( map, representation, width, height, center, zoom, scale, bbox, backgroundColor, backgroundOpacity, securityContext, authorizationString, resolution, locale );
    }

    /**
     * Draws the legends of a map sent as JSON. inlineSwatch defaults to true and
     * ignoreLegendRowOverrideVisibility defaults to false when the query omits them. The Host
     * header and UriInfo are also forwarded to the wrapped service.
     */
    @POST
    @Path("maps/legends.{rep}")
    @Consumes("application/json")
    public Response renderMapLegends(Map map,
            @PathParam("rep") java.lang.String representation,
            @MatrixParam( "w" ) java.lang.Integer width,
            @MatrixParam( "h" ) java.lang.Integer height,
            @MatrixParam( "t" ) java.lang.String swatchRepresentation,
            @MatrixParam("r") java.lang.Integer resolution,
            @MatrixParam("l") java.lang.String locale,
            @QueryParam("inlineSwatch") @DefaultValue("true") Boolean inlineSwatch,
            @QueryParam("ignoreLegendRowOverrideVisibility") @DefaultValue("false") Boolean ignoreLegendRowOverrideVisibility,
            @Context UriInfo uriInfo,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString,
            @HeaderParam("Host") String hostUrl) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.renderMapLegends( map, representation, width, height, swatchRepresentation, resolution, locale, inlineSwatch, ignoreLegendRowOverrideVisibility, uriInfo, securityContext, authorizationString, hostUrl );
    }

    /**
     * Returns the swatch image for one legend row. For example,
     * maps/World/legends/0/rows/2/swatch/16x16.png gives legendIndex 0, rowIndex 2, width 16,
     * height 16 and representation "png". Integer segments that cannot be parsed fail JAX-RS
     * conversion before this method runs.
     */
    @GET
    @Path("maps/{mapName:.*}/legends/{legendIndex}/rows/{rowIndex}/swatch/{width}x{height}.{rep}")
    public Response getSwatch(@PathParam("mapName") java.lang.String mapName,
            @PathParam("legendIndex") java.lang.Integer legendIndex, 
            @PathParam("rowIndex") java.lang.Integer rowIndex, 
            @PathParam("rep") java.lang.String representation,
            @PathParam("width") java.lang.Integer width,
            @PathParam("height") java.lang.Integer height,
            @MatrixParam("r") java.lang.Integer resolution,
            @MatrixParam("l") java.lang.String locale,
            @Context SecurityContext securityContext,
            @Context UriInfo uriInfo,
            @HeaderParam("Authorization") String authorizationString,
            @HeaderParam("Host") String hostUrl)throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        // The permission check on the map name comes after the license check and before
        // delegation. A caller without EXECUTE on mapName is stopped here, and the swatch is never
        // rendered.
        m_securityManager.checkResourcePermission(mapName, ProductSecurityPermission.EXECUTE);
        return this.service.getSwatch( mapName, legendIndex, rowIndex, representation, width, height, resolution, locale, securityContext, uriInfo, authorizationString, hostUrl );
    }

    /**
     * GET counterpart of renderMapLegends for a stored map. It takes the same swatch, resolution
     * and locale options and the same query defaults, and the template ends in a trailing slash.
     */
    @GET
    @Path("maps/{mapName:.*}/legends.{rep}/")
    public Response renderNamedMapLegend(@PathParam("mapName") java.lang.String mapName,
            @PathParam("rep") java.lang.String representation,
            @MatrixParam( "w" ) java.lang.Integer width,
            @MatrixParam( "h" ) java.lang.Integer height,
            @MatrixParam( "t" ) java.lang.String swatchRepresentation,
            @MatrixParam("r") java.lang.Integer resolution,
            @MatrixParam("l") java.lang.String locale,
            @QueryParam("inlineSwatch") @DefaultValue("true") Boolean inlineSwatch,
            @QueryParam("ignoreLegendRowOverrideVisibility") @DefaultValue("false") Boolean ignoreLegendRowOverrideVisibility,
            @Context UriInfo uriInfo,
            @Context SecurityContext securityContext,
            @HeaderParam("Authorization") String authorizationString,
            @HeaderParam("Host") String hostUrl) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.renderNamedMapLegend( mapName, representation, width, height, swatchRepresentation, resolution, locale, inlineSwatch, ignoreLegendRowOverrideVisibility, uriInfo, securityContext, authorizationString, hostUrl );
    }

    /**
     * POST to layers.json describes the layers named in the JSON body. Unlike the GET listing on
     * the same path, it takes no locale.
     */
    @POST
    @Path("layers.json")
    @Consumes("application/json")
    @Produces("application/json")
    public Response describeNamedLayers(NamedLayersList namedLayers,
                                        @HeaderParam("Authorization") String authorizationString,
                                        @Context SecurityContext securityContext) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.describeNamedLayers( namedLayers, authorizationString, securityContext );
    }

    /**
     * Describes one named layer. As with maps, the name may contain slashes before the ".json"
     * suffix.
     */
    @GET
    @Path("layers/{layerName:.*}.json")
    @Produces("application/json")
    public Response describeNamedLayer(@PathParam("layerName") java.lang.String layerName,
                                        @MatrixParam( "l" ) java.lang.String locale,
                                        @Context SecurityContext securityContext,
                                        @HeaderParam("Authorization") String authorizationString) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.describeNamedLayer( layerName, locale, securityContext, authorizationString );
    }

    /**
     * Describes several label sources at once from a JSON list in the body, forwarding the
     * Authorization header and security context.
     */
    @POST
    @Path("labelSources.json")
    @Consumes("application/json")
    @Produces("application/json")
    public Response describeNamedLabelSources(NamedLabelSourcesList namedLabelSources,
                                        @HeaderParam("Authorization") String authorizationString,
                                        @Context SecurityContext securityContext) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.describeNamedLabelSources( namedLabelSources, authorizationString, securityContext );
    }

    /**
     * Describes a single label source by name, with the same slash-tolerant name pattern and
     * optional locale as describeNamedLayer.
     */
    @GET
    @Path("labelSources/{labelSourceName:.*}.json")
    @Produces("application/json")
    public Response describeNamedLabelSource(@PathParam("labelSourceName") java.lang.String labelSourceName,
                                        @MatrixParam( "l" ) java.lang.String locale,
                                        @Context SecurityContext securityContext,
                                        @HeaderParam("Authorization") String authorizationString) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.describeNamedLabelSource( labelSourceName, locale, securityContext, authorizationString );
    }

    /**
     * POST to maps.json describes the listed maps, while a GET on the same path lists map names
     * through listMapNames.
     */
    @POST
    @Path("maps.json")
    @Consumes("application/json")
    @Produces("application/json")
    public Response describeNamedMaps(NamedMapsList namedMaps,
                                        @HeaderParam("Authorization") String authorizationString,
                                        @Context SecurityContext securityContext) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.describeNamedMaps( namedMaps, authorizationString, securityContext );
    }
    
    /**
     * Asks whether a resource can be drawn in a given coordinate system. coordSys and resourceType
     * must each be one path segment, while resourceName may span several, e.g.
     * /internal/renderable/X/layer/a/b.json gives resourceName "a/b".
     */
    @GET
    @Path("/internal/renderable/{coordSys}/{resourceType}/{resourceName:.*}.json")
    public Response isRenderableWithCoordSys(
            @PathParam("coordSys") java.lang.String coordSys,
            @PathParam("resourceType") java.lang.String resourceType,
            @PathParam("resourceName") java.lang.String resourceName,
            @HeaderParam("Authorization") String authorizationString,
            @Context SecurityContext securityContext) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.isRenderableWithCoordSys( coordSys, resourceType, resourceName, authorizationString, securityContext );
    }
    
    /**
     * Computes zoom and center from a bounding box and image size. b, w and h are ordinary query
     * parameters here, unlike the matrix parameters of the render endpoints, and only the locale
     * stays a matrix parameter.
     */
    @GET
    @Path("/zoomAndCenter.json")
    @Produces("application/json")
    public Response zoomAndCenter(@QueryParam("b") java.lang.String bbox,
                                  @QueryParam("w") java.lang.Integer width,
                                  @QueryParam("h") java.lang.Integer height,
                                  @MatrixParam( "l" ) java.lang.String locale,
                                  @HeaderParam("Authorization") String authorizationString,
                                  @Context SecurityContext securityContext) throws ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.zoomAndCenter( bbox, width, height, locale, authorizationString, securityContext );
    }
    
    /**
     * Inverse of zoomAndCenter: it derives a bounding box from zoom or scale, center and image
     * size, all read from the query string.
     */
    @GET
    @Path("/bbox.json")
    public Response bbox(@QueryParam("z") String zoom,
                         @QueryParam("s") Integer scale,
                         @QueryParam("c") String center,
                         @QueryParam("w") Integer width,
                         @QueryParam("h") Integer height,
                         @MatrixParam("l") java.lang.String locale,
                         @HeaderParam("Authorization") String authorizationString,
                         @Context SecurityContext securityContext) throws ServiceException
    {
        LicenseChecker.checkLicense(licenseFactory);
        return this.service.bbox( zoom, scale, center, width, height, locale, authorizationString, securityContext );
    }

    /**
     * Get an image from the cache; answers 404 when it can't be fetched.
     */
    @GET
    @Path("/internal/imageCache/{key}")
    public Response getImageFromCache(@PathParam( "key" ) java.lang.String key)
    {
        // This check sits outside the try block, so a license failure propagates as usual instead
        // of becoming the 404 below.
        LicenseChecker.checkLicense(licenseFactory);
        try
        {
            // Bytes are always labeled application/octet-stream, whatever image format was cached
            // under the key.
            return Response.ok(this.serviceProxy.getImageFromCache( key ), "application/octet-stream").build();
        }
        catch (Exception e)
        {
            // Any exception from the proxy, such as an unknown key, becomes 404 with the exception
            // message as the body.
            return Response.status(Response.Status.NOT_FOUND).entity(e.getMessage()).build();
        }
    }

    /**
     * Fetch the configuration location for this mapping service.
     * 
     * @param sc
     *            active principal
     * @param theAuthString
     *            value of the Authorization header
     */
    @GET
    @Produces("application/json")
    @Path("/internal/configuration/location")
    public Response getServiceConfigurationLocation(@Context SecurityContext sc, @HeaderParam("Authorization") String theAuthString)
    {
        // Forwards straight to the wrapped service with no license check here, unlike the other
        // endpoints in this class.
        return this.service.getServiceConfigurationLocation( sc, theAuthString );
    }
   
}
