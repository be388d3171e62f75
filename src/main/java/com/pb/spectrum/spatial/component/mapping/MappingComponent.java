/*
 * Adapts a mapping service proxy to the IMappingComponent interface by passing each request
 * straight to a single timeout-wrapped proxy built once in the constructor from a named
 * configuration file. Most request methods first store the caller's Authentication in the Spring
 * Security context of the current thread, then delegate, leaving that Authentication visible on
 * the thread during the proxied call. Methods of the main pattern catch ServiceException and throw
 * instead whatever ComponentExceptionHandler.handleRootCause builds from it and the request's
 * locale. The REST listing calls, the coordinate-system checks, table and layer rendering, the
 * REST render and legend calls, and the cache and housekeeping methods have no such translation
 * step. The only state is the final proxy, shared by every call on an instance.
 */
package com.pb.spectrum.spatial.component.mapping;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.configuration.NamedConfigurationManager;
import com.mapinfo.midev.mapping.configuration.IMappingConfiguration;
import com.mapinfo.midev.service.mapping.DescribeNamedFeatureLabelSourceResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedFeatureLabelSourcesResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedLayersResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedMapResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedMapsResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedResourceRequest;
import com.mapinfo.midev.service.mapping.DescribeNamedResourcesRequest;
import com.mapinfo.midev.service.mapping.GetMapLegendRequest;
import com.mapinfo.midev.service.mapping.GetNamedMapLegendRequest;
import com.mapinfo.midev.service.mapping.RestGetMapLegendRequest;
import com.mapinfo.midev.service.mapping.RestRenderMapRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertMapViewRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertMapViewResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertPointToXYRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertPointToXYResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToEnvelopeRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToEnvelopeResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToLineStringRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToLineStringResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPointRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPointResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPolygonRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPolygonResponse;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedStyleRequest;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedStyleResponse;
import com.mapinfo.midev.service.mapping.v1.GetLengthRequest;
import com.mapinfo.midev.service.mapping.v1.GetLengthResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapBoundsRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapBoundsResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapCenterRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapCenterResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapLegendsResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapScaleRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapScaleResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapZoomLevelRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapZoomLevelResponse;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapLegendsResponse;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapWithOverlayLegendRequest;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapWithOverlayLegendResponse;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesRequest;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsResponse;
import com.mapinfo.midev.service.mapping.v1.MapImageResponse;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByCenterRequest;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByCenterResponse;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByXYRequest;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByXYResponse;
import com.mapinfo.midev.service.mapping.v1.RenderInlineNamedMapRequest;
import com.mapinfo.midev.service.mapping.v1.RenderInlineNamedMapResponse;
import com.mapinfo.midev.service.mapping.v1.RenderMapRequest;
import com.mapinfo.midev.service.mapping.v1.RenderMapResponse;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapRequest;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapResponse;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapWithOverlayRequest;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapWithOverlayResponse;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByLevelRequest;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByLevelResponse;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByScaleRequest;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByScaleResponse;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByWindowRequest;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByWindowResponse;
import com.mapinfo.midev.service.mapping.ws.v1.IMappingServiceProxy;
import com.mapinfo.midev.service.mapping.ws.v1.IsLayerRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsMapRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsTableRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.MappingServiceProxy;
import com.mapinfo.midev.service.mapping.ws.v1.RenderLayerRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderTableRequest;
import com.mapinfo.midev.service.mapping.ws.v1.ServiceException;
import com.mapinfo.midev.util.TimeoutProxyFactory;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;
import com.pb.spectrum.spatial.component.common.ComponentExceptionHandler;

import java.io.File;
import java.util.ArrayList;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Keeps no per-request data of its own: every method reads only serviceProxy and its arguments,
 * and the authenticated methods write only to the current thread's security context.
 */
public class MappingComponent implements IMappingComponent{
    /**
     * Created once in the constructor and never reassigned, so dispose and every request method on
     * an instance act on the same wrapped proxy object.
     */
    private final IMappingServiceProxy serviceProxy;
    /**
     * Builds the proxy eagerly, so a non-integer timeout property or an exception from the
     * configuration manager or proxy constructors fails object creation instead of the first
     * request.
     */
    public MappingComponent()
    {
        // The returned instance is discarded; the call is made only for its effect and is placed
        // before the static read of the mapping configuration path.
        RemoteJavaProperties.getInstance();
        String mappingFilePath = RemoteJavaProperties.getMappingConfigFile();
        // The raw cast lets the NamedConfigurationManager be assigned to the generically typed
        // variable with only an unchecked warning; the IMappingConfiguration type argument is not
        // checked at run time.
        IConfigurationManager<IMappingConfiguration> configManager = (IConfigurationManager) new NamedConfigurationManager(mappingFilePath);
        // Reads the JVM system property timeout.mapping.value, falling back to the string -1 when
        // it is unset; for example -Dtimeout.mapping.value=30000 yields 30000. A value that is not
        // a decimal int, such as 30s, makes Integer.parseInt throw NumberFormatException and the
        // constructor fails.
        int timeoutMapping = Integer.parseInt(System.getProperty("timeout.mapping.value", "-1"));
        // Wraps the concrete MappingServiceProxy with TimeoutProxyFactory using that value. The
        // cast back to IMappingServiceProxy requires the returned object to implement that
        // interface, otherwise a ClassCastException ends construction. Every later delegate call
        // in this class goes through this wrapper.
        serviceProxy = (IMappingServiceProxy) TimeoutProxyFactory.getProxy(new MappingServiceProxy(configManager), timeoutMapping);
    }

    /**
     * Stores the given Authentication on the current thread's SecurityContext before delegating,
     * and does not clear it afterwards, whether the call returns or throws. A ServiceException
     * from the proxy is replaced by the exception handleRootCause returns for it and the request
     * locale, and that result is what the caller sees.
     */
    @Override
    public DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.describeNamedStyle(request);
        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Same authenticate, delegate and translate sequence for the v1 list request; a translated
     * error uses the locale carried by the ListNamedMapsRequest.
     */
    @Override
    public ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.listNamedMaps(request);
        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

	/**
	 * REST variant taking the non-v1 request type. Unlike listNamedMaps it sets no authentication,
	 * so the proxy runs with whatever Authentication the current thread's context already holds,
	 * and a ServiceException reaches the caller as the proxy threw it.
	 */
	@Override
	public com.mapinfo.midev.service.mapping.ListNamedMapsResponse listNamedMapsRest(com.mapinfo.midev.service.mapping.ListNamedMapsRequest request) throws ServiceException {
		return this.serviceProxy.listNamedMapsRest(request);
	}

    /**
     * v1 layer listing with the authentication step and locale-based error translation of the main
     * pattern.
     */
    @Override
    public ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.listNamedLayers(request);
        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

	/**
	 * Like listNamedMapsRest, this has no authentication step and no exception translation. The
	 * fully qualified names separate the non-v1 request and response types from the v1 ones
	 * imported for listNamedLayers.
	 */
	@Override
	public com.mapinfo.midev.service.mapping.ListNamedLayersResponse listNamedLayersRest(
			com.mapinfo.midev.service.mapping.ListNamedLayersRequest request) throws ServiceException {
		return this.serviceProxy.listNamedLayersRest(request);
	}

	/**
	 * Lists image MIME types through the proxy, with the caller's Authentication placed on the
	 * thread first and errors translated with the request locale.
	 */
	@Override
    public ListMapImageMimeTypesResponse listMapImageMimeTypes(ListMapImageMimeTypesRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.listMapImageMimeTypes(request);
        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Takes the generic DescribeNamedResourceRequest that describeNamedLayer and
     * describeNamedFeatureLabelSource also take; the proxy method chosen here, not the request
     * type, selects which kind of named resource is described.
     */
    @Override
    public DescribeNamedMapResponse describeNamedMap(DescribeNamedResourceRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.describeNamedMap(request);
        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * The proxy receives just the DescribeNamedResourcesRequest; that request's locale also drives
     * the error translation.
     */
    @Override
    public DescribeNamedMapsResponse describeNamedMaps(DescribeNamedResourcesRequest request, ArrayList<String> resourcesWithPermission, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.describeNamedMaps(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Point-to-XY conversion, the reverse of convertXYToPoint; both run under the caller's
     * Authentication and translate proxy errors with the request locale.
     */
    @Override
    public ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.convertPointToXY(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * XY-to-point conversion with the usual authentication and translation steps; its failures are
     * localized from ConvertXYToPointRequest.
     */
    @Override
    public ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.convertXYToPoint(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * One of three XY-to-geometry conversions, alongside convertXYToEnvelope and
     * convertXYToPolygon; this one yields a line string.
     */
    @Override
    public ConvertXYToLineStringResponse convertXYToLineString(ConvertXYToLineStringRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.convertXYToLineString(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Envelope conversion; structured identically to the other XY conversions, so a change to the
     * error handling here should be mirrored in them.
     */
    @Override
    public ConvertXYToEnvelopeResponse convertXYToEnvelope(ConvertXYToEnvelopeRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.convertXYToEnvelope(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Polygon conversion from XY input, authenticated and translated like its siblings.
     */
    @Override
    public ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.convertXYToPolygon(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Length calculation delegated to the proxy; a ServiceException is rethrown through
     * handleRootCause with the GetLengthRequest locale.
     */
    @Override
    public GetLengthResponse getLength(GetLengthRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getLength(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Renders a named map via the v1 request, under the caller's Authentication and with localized
     * error translation.
     */
    @Override
    public RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.renderNamedMap(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Inline named-map rendering; same wrapper steps as renderNamedMap, differing only in request
     * and response types.
     */
    @Override
    public RenderInlineNamedMapResponse renderInlineNamedMap(RenderInlineNamedMapRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.renderInlineNamedMap(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Renders a named map with an overlay; its legend counterpart is getNamedMapWithOverlayLegend
     * further down.
     */
    @Override
    public RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(RenderNamedMapWithOverlayRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.renderNamedMapWithOverlay(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }


    /**
     * v1 map rendering with exception translation; renderMapRest returns the same response type
     * but lets ServiceException escape untranslated.
     */
    @Override
    public RenderMapResponse renderMap(RenderMapRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.renderMap(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Named-map legends; takes the non-v1 GetNamedMapLegendRequest but returns the v1
     * GetNamedMapLegendsResponse.
     */
    @Override
    public GetNamedMapLegendsResponse getNamedMapLegends(GetNamedMapLegendRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getNamedMapLegends(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Map center query, run under the caller's Authentication; failures are localized using the
     * GetMapCenterRequest locale.
     */
    @Override
    public GetMapCenterResponse getMapCenter(GetMapCenterRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getMapCenter(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Map scale query with the standard authentication and translation wrapper.
     */
    @Override
    public GetMapScaleResponse getMapScale(GetMapScaleRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getMapScale(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Zoom-level query; same sequence as getMapScale and getMapCenter.
     */
    @Override
    public GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getMapZoomLevel(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Map bounds query; errors localized from GetMapBoundsRequest.
     */
    @Override
    public GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getMapBounds(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Map view conversion through the proxy, with the caller's Authentication set first.
     */
    @Override
    public ConvertMapViewResponse convertMapView(ConvertMapViewRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.convertMapView(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * One of three zoom operations on a named map, this one by scale; all three share the wrapper
     * shape.
     */
    @Override
    public ZoomNamedMapByScaleResponse zoomNamedMapByScale(ZoomNamedMapByScaleRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.zoomNamedMapByScale(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Zoom by level; translated errors use the ZoomNamedMapByLevelRequest locale.
     */
    @Override
    public ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.zoomNamedMapByLevel(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Zoom by window, authenticated and translated like the other zoom methods.
     */
    @Override
    public ZoomNamedMapByWindowResponse zoomNamedMapByWindow(ZoomNamedMapByWindowRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.zoomNamedMapByWindow(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Pans a named map by XY offset; its sibling panNamedMapByCenter pans to a center instead.
     */
    @Override
    public PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.panNamedMapByXY(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Pan by center with the usual authentication step and locale-based error translation.
     */
    @Override
    public PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.panNamedMapByCenter(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Describes one named layer from the same DescribeNamedResourceRequest type used by
     * describeNamedMap.
     */
    @Override
    public DescribeNamedLayerResponse describeNamedLayer(DescribeNamedResourceRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.describeNamedLayer(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }
    /**
     * Plural layer description; only the DescribeNamedResourcesRequest is handed to the proxy, and
     * its locale drives translation.
     */
    @Override
    public DescribeNamedLayersResponse describeNamedLayers(DescribeNamedResourcesRequest request, ArrayList<String> resourcesWithPermission, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.describeNamedLayers(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * The request parameter here has a longer name, but it serves both roles seen elsewhere:
     * argument to the proxy and source of the locale for translating a ServiceException.
     */
    @Override
    public DescribeNamedFeatureLabelSourceResponse describeNamedFeatureLabelSource(DescribeNamedResourceRequest describeNamedResourceRequest, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.describeNamedFeatureLabelSource(describeNamedResourceRequest);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,describeNamedResourceRequest.getLocale());
        }
    }

    /**
     * Plural feature-label-source description; the same request object is delegated and consulted
     * for the locale on failure.
     */
    @Override
    public DescribeNamedFeatureLabelSourcesResponse describeNamedFeatureLabelSources(DescribeNamedResourcesRequest describeNamedResourcesRequest, ArrayList<String> resourcesWithPermission, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.describeNamedFeatureLabelSources(describeNamedResourcesRequest);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e, describeNamedResourcesRequest.getLocale());
        }
    }

    /**
     * Takes the non-v1 GetMapLegendRequest and returns the v1 GetMapLegendsResponse, with
     * exceptions translated; getMapLegendsRest below is the REST form without translation.
     */
    @Override
    public GetMapLegendsResponse getMapLegends(GetMapLegendRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getMapLegends(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Legend for a named map with overlay, pairing with renderNamedMapWithOverlay; authenticated
     * and translated like it.
     */
    @Override
    public GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(GetNamedMapWithOverlayLegendRequest request, Authentication authentication) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(authentication);
        try{
            return serviceProxy.getNamedMapWithOverlayLegend(request);

        }
        catch(ServiceException e){
            throw ComponentExceptionHandler.handleRootCause(e,request.getLocale());
        }
    }

    /**
     * Plain pass-through with no authentication step and no checked exception declared; the File
     * returned is the proxy's.
     */
    @Override
    public File getImagesDirectory() {
        return serviceProxy.getImagesDirectory();
    }

    /**
     * Returns the proxy's configuration location as is, without touching the security context.
     */
    @Override
    public String getConfigLocation() {
        return serviceProxy.getConfigLocation();
    }

    /**
     * Passes disposal to the proxy through the timeout wrapper like every other call; this class
     * holds nothing else to release.
     */
    @Override
    public void dispose() {
        serviceProxy.dispose();
    }

	/**
	 * Sets the caller's Authentication but has no try/catch, so a ServiceException leaves exactly
	 * as the proxy threw it, with no locale-based handling; the answer is a primitive boolean.
	 */
	@Override
	public boolean isTableRenderableWithCoordSys(IsTableRenderableWithCoordSysRequest request,Authentication authentication) throws ServiceException {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return serviceProxy.isTableRenderableWithCoordSys(request);
	}

	/**
	 * Layer counterpart of isTableRenderableWithCoordSys, with the same authentication-only
	 * wrapping and untranslated exceptions.
	 */
	@Override
	public boolean isLayerRenderableWithCoordSys(IsLayerRenderableWithCoordSysRequest request,Authentication authentication)
			throws ServiceException {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return serviceProxy.isLayerRenderableWithCoordSys(request);
	}

	/**
	 * Map counterpart of the two renderability checks above, wrapped the same way.
	 */
	@Override
	public boolean isMapRenderableWithCoordSys(IsMapRenderableWithCoordSysRequest request,Authentication authentication) throws ServiceException {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return serviceProxy.isMapRenderableWithCoordSys(request);
	}

	/**
	 * Renders a table to a MapImageResponse; authentication is set, but errors are not translated.
	 */
	@Override
	public MapImageResponse renderTable(RenderTableRequest request,Authentication authentication) throws ServiceException {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return serviceProxy.renderTable(request);
	}

	/**
	 * Layer rendering, paired with renderTable; same MapImageResponse result and the same
	 * authentication-only wrapping.
	 */
	@Override
	public MapImageResponse renderLayer(RenderLayerRequest request,Authentication authentication) throws ServiceException {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return serviceProxy.renderLayer(request);
	}

	/**
	 * Cache lookup by key through the proxy, with no authentication step; what is returned for a
	 * key never stored is up to the proxy.
	 */
	@Override
	public byte[] getImageFromCache(String key) {
		return serviceProxy.getImageFromCache(key);
	}

	/**
	 * Stores image bytes under a key through the proxy; getImageFromCache reads back with the same
	 * key string.
	 */
	@Override
	public void putImageIntoCache(String key, byte[] data) {
		serviceProxy.putImageIntoCache(key, data);
	}

	/**
	 * REST rendering that returns the same v1 RenderMapResponse as renderMap, but with
	 * authentication only and no exception translation.
	 */
	@Override
	public RenderMapResponse renderMapRest(RestRenderMapRequest renderMapRequest, Authentication authentication)
			throws ServiceException {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return serviceProxy.renderMapRest(renderMapRequest);
	}

	/**
	 * REST legend retrieval returning the same response type as getMapLegends; the caller's
	 * Authentication is set, and a ServiceException passes through untranslated.
	 */
	@Override
	public GetMapLegendsResponse getMapLegendsRest(RestGetMapLegendRequest restGetMapLegendRequest,
			Authentication authentication) throws ServiceException {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		return serviceProxy.getMapLegendsRest(restGetMapLegendRequest);
	}
}
