/*
 * Wraps a mapping component so that it can be used through the IMappingServiceProxy interface.
 * Most calls go to the wrapped component together with the Authentication that the
 * SpatialSecurityManager reports at the time of the call. Calls that name maps, layers or tables
 * first check EXECUTE permission on each of those names. To find them, the code walks the layer
 * tree, group layers, label sources and the FROM clause of view-table SQL. List calls and bulk
 * describe calls do not reject anything; they narrow the returned or forwarded names with the
 * manager's filter. There are two walkers with the same shape: one for the v1 request model and
 * one, named with "Rest", for the JSON map model. setSpatialSecurityManager must run before any
 * call that touches the manager.
 */
package com.pb.spectrum.spatial.component.mapping;

import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.TableSpecificationList;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.FeatureLabelSource;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.NamedLabelSource;
import com.mapinfo.midev.service.common.json.mapping.v1.MapDescription;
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
import com.mapinfo.midev.service.mapping.v1.BarLayer;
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
import com.mapinfo.midev.service.mapping.v1.FeatureLayer;
import com.mapinfo.midev.service.mapping.v1.GeometryLayer;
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
import com.mapinfo.midev.service.mapping.v1.GraduatedSymbolLayer;
import com.mapinfo.midev.service.mapping.v1.GridLayer;
import com.mapinfo.midev.service.mapping.v1.GroupLayer;
import com.mapinfo.midev.service.mapping.v1.LabelLayer;
import com.mapinfo.midev.service.mapping.v1.LabelSource;
import com.mapinfo.midev.service.mapping.v1.Layer;
import com.mapinfo.midev.service.mapping.v1.LineChartLayer;
import com.mapinfo.midev.service.mapping.v1.LineLinkageLayer;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesRequest;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsResponse;
import com.mapinfo.midev.service.mapping.v1.Map;
import com.mapinfo.midev.service.mapping.v1.MapImageResponse;
import com.mapinfo.midev.service.mapping.v1.NamedLayer;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByCenterRequest;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByCenterResponse;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByXYRequest;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByXYResponse;
import com.mapinfo.midev.service.mapping.v1.PieLayer;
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
import com.mapinfo.midev.service.mapping.ws.v1.RenderLayerRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderTableRequest;
import com.mapinfo.midev.service.mapping.ws.v1.ServiceException;
import com.mapinfo.midev.service.table.v1.MemoryTable;
import com.mapinfo.midev.service.table.v1.NamedTable;
import com.mapinfo.midev.service.table.v1.Table;
import com.mapinfo.midev.service.table.v1.TableList;
import com.mapinfo.midev.service.table.v1.ViewTable;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.utils.NamedResourceACLUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.security.core.Authentication;

/**
 * Every public method ends in exactly one call on the wrapped component. Where a permission check
 * applies, it runs before that call, so the wrapped component never sees a request that failed its
 * check.
 */
@LogExceptions
public class MappingComponentAdapter implements IMappingServiceProxy {

    /**
     * This is the component that does the actual work. It is assigned once in the constructor and
     * never replaced.
     */
    private final IMappingComponent m_remoteComponent;

    /**
     * The constructor does not set this field, so it is null until setSpatialSecurityManager is
     * called. Any method that reads authentication, filters names or checks a non-null resource
     * path dereferences it, and would throw NullPointerException if the setter had not run yet.
     */
    private SpatialSecurityManager m_securityManager;

    /**
     * The component is stored as given, without a null check. A null here only shows up as a
     * failure on the first forwarded call.
     */
    public MappingComponentAdapter(IMappingComponent remoteMappingComponent) {
        m_remoteComponent = remoteMappingComponent;
    }

    /**
     * This is setter injection for the manager used by every check, by every filter and by
     * getAuthentication. The field is not final, so calling the setter again swaps the manager for
     * all later calls.
     */
    public void setSpatialSecurityManager(SpatialSecurityManager securityManager) {
        m_securityManager = securityManager;
    }

    /**
     * The conversion calls run no permission check. They only add the caller's Authentication
     * before handing the request to the wrapped component.
     */
    @Override
    public ConvertMapViewResponse convertMapView(ConvertMapViewRequest request)
        throws ServiceException {
        return m_remoteComponent.convertMapView(request, getAuthentication());
    }

    @Override
    public ConvertPointToXYResponse convertPointToXY(
        ConvertPointToXYRequest request) throws ServiceException {
        return m_remoteComponent.convertPointToXY(request, getAuthentication());
    }

    @Override
    public ConvertXYToEnvelopeResponse convertXYToEnvelope(
        ConvertXYToEnvelopeRequest request) throws ServiceException {
        return m_remoteComponent.convertXYToEnvelope(request, getAuthentication());
    }

    @Override
    public ConvertXYToLineStringResponse convertXYToLineString(
        ConvertXYToLineStringRequest request) throws ServiceException {
        return m_remoteComponent.convertXYToLineString(request, getAuthentication());
    }

    @Override
    public ConvertXYToPointResponse convertXYToPoint(
        ConvertXYToPointRequest request) throws ServiceException {
        return m_remoteComponent.convertXYToPoint(request, getAuthentication());
    }

    @Override
    public ConvertXYToPolygonResponse convertXYToPolygon(
        ConvertXYToPolygonRequest request) throws ServiceException {
        return m_remoteComponent.convertXYToPolygon(request, getAuthentication());
    }

    /**
     * The single named resource is checked first, and the describe call is made only after that
     * check returns. A null resource name skips the check entirely.
     */
    @Override
    public DescribeNamedLayerResponse describeNamedLayer(
        DescribeNamedResourceRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedResource());
        return m_remoteComponent.describeNamedLayer(request, getAuthentication());
    }

    /**
     * Instead of rejecting the whole request, this passes on only the names that the manager's
     * EXECUTE filter returns. They travel in a new ArrayList next to the unchanged request, so the
     * request's own list is not modified. For example, if the filter returns [/a, /c] for [/a, /b,
     * /c], the remote sees just those two names.
     */
    @Override
    public DescribeNamedLayersResponse describeNamedLayers(
        DescribeNamedResourcesRequest request) throws ServiceException {
        List<String> resources = request.getNamedResources();
        List<String> resourcesWithPermission =
            m_securityManager.filterResourcePermission(resources, ProductSecurityPermission.EXECUTE);
        return m_remoteComponent.describeNamedLayers(request, new ArrayList<>(resourcesWithPermission), getAuthentication());
    }

    @Override
    public DescribeNamedMapResponse describeNamedMap(
        DescribeNamedResourceRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedResource());
        return m_remoteComponent.describeNamedMap(request, getAuthentication());
    }

    /**
     * This follows the same filtering pattern as describeNamedLayers, here for named maps.
     */
    @Override
    public DescribeNamedMapsResponse describeNamedMaps(
        DescribeNamedResourcesRequest request) throws ServiceException {
        List<String> resources = request.getNamedResources();
        List<String> resourcesWithPermission =
            m_securityManager.filterResourcePermission(resources, ProductSecurityPermission.EXECUTE);
        return m_remoteComponent.describeNamedMaps(request, new ArrayList<>(resourcesWithPermission), getAuthentication());
    }

    /**
     * Named style descriptions are forwarded without any permission check.
     */
    @Override
    public DescribeNamedStyleResponse describeNamedStyle(
        DescribeNamedStyleRequest request) throws ServiceException {
        return m_remoteComponent.describeNamedStyle(request, getAuthentication());
    }

    /**
     * This checks EXECUTE on the one label-source name before describing it.
     */
    @Override
    public DescribeNamedFeatureLabelSourceResponse describeNamedFeatureLabelSource(
        DescribeNamedResourceRequest describeNamedResourceRequest)
        throws ServiceException {
        checkExecutePermission(describeNamedResourceRequest.getNamedResource());
        return m_remoteComponent.describeNamedFeatureLabelSource(describeNamedResourceRequest, getAuthentication());
    }

    /**
     * Label sources are filtered the same way as the bulk layer and map describes.
     */
    @Override
    public DescribeNamedFeatureLabelSourcesResponse describeNamedFeatureLabelSources(
        DescribeNamedResourcesRequest request) throws ServiceException {
        List<String> resources = request.getNamedResources();
        List<String> resourcesWithPermission =
            m_securityManager.filterResourcePermission(resources, ProductSecurityPermission.EXECUTE);
        return m_remoteComponent.describeNamedFeatureLabelSources(request, new ArrayList<>(resourcesWithPermission), getAuthentication());
    }

    /**
     * This configuration call and the lifecycle and cache calls below pass straight through. They
     * take no Authentication and run no check.
     */
    @Override
    public String getConfigLocation() {
        return m_remoteComponent.getConfigLocation();
    }

    @Override
    public void dispose() {
        m_remoteComponent.dispose();
    }

    @Override
    public byte[] getImageFromCache(String cacheKey) {
        return m_remoteComponent.getImageFromCache(cacheKey);
    }

    @Override
    public File getImagesDirectory() {
        return m_remoteComponent.getImagesDirectory();
    }

    /**
     * The measurement and map-state queries are forwarded without permission checks.
     */
    @Override
    public GetLengthResponse getLength(GetLengthRequest request)
        throws ServiceException {
        return m_remoteComponent.getLength(request, getAuthentication());
    }

    @Override
    public GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request)
        throws ServiceException {
        return m_remoteComponent.getMapBounds(request, getAuthentication());
    }

    @Override
    public GetMapCenterResponse getMapCenter(GetMapCenterRequest request)
        throws ServiceException {
        return m_remoteComponent.getMapCenter(request, getAuthentication());
    }

    @Override
    public GetMapScaleResponse getMapScale(GetMapScaleRequest request)
        throws ServiceException {
        return m_remoteComponent.getMapScale(request, getAuthentication());
    }

    @Override
    public GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request)
        throws ServiceException {
        return m_remoteComponent.getMapZoomLevel(request, getAuthentication());
    }

    /**
     * Only the named map is checked here; the legend call follows once that check passes.
     */
    @Override
    public GetNamedMapLegendsResponse getNamedMapLegends(
        GetNamedMapLegendRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        return m_remoteComponent.getNamedMapLegends(request, getAuthentication());
    }

    @Override
    public ListMapImageMimeTypesResponse listMapImageMimeTypes(
        ListMapImageMimeTypesRequest request) throws ServiceException {
        return m_remoteComponent.listMapImageMimeTypes(request, getAuthentication());
    }

    /**
     * The full listing comes from the remote first and is then narrowed. filteredList is computed
     * from mapsList before the clear, and the response object keeps its own list instance. For
     * example, if the remote lists [/m1, /m2] and the filter keeps [/m2], the caller receives
     * [/m2].
     */
    @Override
    public ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request)
        throws ServiceException {
        ListNamedMapsResponse response = m_remoteComponent.listNamedMaps(request, getAuthentication());
        List<String> mapsList = response.getNamedMap();
        List<String> filteredList =
            m_securityManager.filterResourcePermission(mapsList, ProductSecurityPermission.EXECUTE);
        // replace the response's list contents in place with the filtered entries
        mapsList.clear();
        mapsList.addAll(filteredList);
        return response;
    }

    /**
     * The REST listing is fetched without passing Authentication. The permitted names then replace
     * the response's list through its setter, instead of being copied into it in place.
     */
    @Override
    public com.mapinfo.midev.service.mapping.ListNamedMapsResponse listNamedMapsRest(
        com.mapinfo.midev.service.mapping.ListNamedMapsRequest request)
        throws ServiceException {
        com.mapinfo.midev.service.mapping.ListNamedMapsResponse response = m_remoteComponent.listNamedMapsRest(request);
        List<String> mapsList = response.getNamedMaps();
        List<String> filteredList =
            m_securityManager.filterResourcePermission(mapsList, ProductSecurityPermission.EXECUTE);
        response.setNamedMaps(filteredList);
        return response;
    }

    /**
     * Named layers are listed and narrowed in place, the same way as listNamedMaps. The list sits
     * one level down, inside getNamedLayerList.
     */
    @Override
    public ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request)
        throws ServiceException {
        ListNamedLayersResponse response = m_remoteComponent.listNamedLayers(request, getAuthentication());
        List<String> layersList = response.getNamedLayerList().getNamedLayer();
        List<String> filteredList =
            m_securityManager.filterResourcePermission(layersList, ProductSecurityPermission.EXECUTE);
        // replace the response's list contents in place with the filtered entries
        layersList.clear();
        layersList.addAll(filteredList);
        return response;
    }

    /**
     * This is the REST counterpart of listNamedLayers. The filtered list is installed with
     * setNamedLayers.
     */
    @Override
    public com.mapinfo.midev.service.mapping.ListNamedLayersResponse listNamedLayersRest(
        com.mapinfo.midev.service.mapping.ListNamedLayersRequest request)
        throws ServiceException {
        com.mapinfo.midev.service.mapping.ListNamedLayersResponse response = m_remoteComponent.listNamedLayersRest(request);
        List<String> layersList = response.getNamedLayers();

        List<String> filteredList = m_securityManager.filterResourcePermission(layersList, ProductSecurityPermission.EXECUTE);
        response.setNamedLayers(filteredList);

        return response;
    }

    /**
     * The pan and zoom operations on named maps each check the map name before forwarding.
     */
    @Override
    public PanNamedMapByCenterResponse panNamedMapByCenter(
        PanNamedMapByCenterRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        return m_remoteComponent.panNamedMapByCenter(request, getAuthentication());
    }

    @Override
    public PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request)
        throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        return m_remoteComponent.panNamedMapByXY(request, getAuthentication());
    }

    /**
     * The image bytes and key go straight to the component's cache.
     */
    @Override
    public void putImageIntoCache(String cacheKey, byte[] imageBytes) {
        m_remoteComponent.putImageIntoCache(cacheKey, imageBytes);
    }

    /**
     * The renderability checks take a plain name from the request and check EXECUTE on it before
     * asking the component.
     */
    @Override
    public boolean isTableRenderableWithCoordSys(IsTableRenderableWithCoordSysRequest isTableRenderableWithCoordSysRequest)
        throws ServiceException {
        checkExecutePermission(isTableRenderableWithCoordSysRequest.getNamedTable());
        return m_remoteComponent.isTableRenderableWithCoordSys(isTableRenderableWithCoordSysRequest, getAuthentication());
    }

    @Override
    public boolean isLayerRenderableWithCoordSys(IsLayerRenderableWithCoordSysRequest isLayerRenderableWithCoordSysRequest)
        throws ServiceException {
        checkExecutePermission(isLayerRenderableWithCoordSysRequest.getNamedLayer());
        return m_remoteComponent.isLayerRenderableWithCoordSys(isLayerRenderableWithCoordSysRequest, getAuthentication());
    }

    @Override
    public boolean isMapRenderableWithCoordSys(IsMapRenderableWithCoordSysRequest isMapRenderableWithCoordSysRequest)
        throws ServiceException {
        checkExecutePermission(isMapRenderableWithCoordSysRequest.getNamedMap());
        return m_remoteComponent.isMapRenderableWithCoordSys(isMapRenderableWithCoordSysRequest, getAuthentication());
    }

    /**
     * getNamedTable() must be non-null here, because getName() is called on it directly. A null
     * name inside it skips the check.
     */
    @Override
    public MapImageResponse renderTable(RenderTableRequest renderTableRequest)
        throws ServiceException {
        checkExecutePermission(renderTableRequest.getNamedTable().getName());
        return m_remoteComponent.renderTable(renderTableRequest, getAuthentication());
    }

    @Override
    public MapImageResponse renderLayer(RenderLayerRequest renderLayerRequest)
        throws ServiceException {
        checkExecutePermission(renderLayerRequest.getNamedLayer().getName());
        return m_remoteComponent.renderLayer(renderLayerRequest, getAuthentication());
    }

    /**
     * The JSON map in the request is walked with the Rest checker, which descends into its map
     * description and layers.
     */
    @Override
    public GetMapLegendsResponse getMapLegendsRest(RestGetMapLegendRequest restGetMapLegendRequest)
        throws ServiceException {
        checkExecutePermissionRest(restGetMapLegendRequest.getMap());
        return m_remoteComponent.getMapLegendsRest(restGetMapLegendRequest, getAuthentication());
    }

    /**
     * The inline named map arrives as untyped content from getAny. NamedResourceACLUtilities
     * extracts the resource paths, and each one is checked before rendering.
     */
    @Override
    public RenderInlineNamedMapResponse renderInlineNamedMap(
        RenderInlineNamedMapRequest request) throws ServiceException {
        List<String> namedResources =
            NamedResourceACLUtilities.getNamedResources(request.getInlineNamedMap().getAny());
        checkExecutePermissions(namedResources);
        return m_remoteComponent.renderInlineNamedMap(request, getAuthentication());
    }

    /**
     * The map is inline, so every layer it holds is walked and each table or named resource it
     * reaches is checked.
     */
    @Override
    public RenderMapResponse renderMap(RenderMapRequest request)
        throws ServiceException {
        checkExecutePermission(request.getMap());
        return m_remoteComponent.renderMap(request, getAuthentication());
    }

    @Override
    public RenderMapResponse renderMapRest(RestRenderMapRequest request)
        throws ServiceException {
        checkExecutePermissionRest(request.getMap());
        return m_remoteComponent.renderMapRest(request, getAuthentication());
    }

    @Override
    public RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request)
        throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        return m_remoteComponent.renderNamedMap(request, getAuthentication());
    }

    /**
     * The base map is checked first and then every overlay layer. getOverlayList() must be
     * non-null, because its getOverlay list is read without a guard.
     */
    @Override
    public RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(
        RenderNamedMapWithOverlayRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        checkExecutePermissionsForLayers(request.getOverlayList().getOverlay());
        return m_remoteComponent.renderNamedMapWithOverlay(request, getAuthentication());
    }

    @Override
    public ZoomNamedMapByLevelResponse zoomNamedMapByLevel(
        ZoomNamedMapByLevelRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        return m_remoteComponent.zoomNamedMapByLevel(request, getAuthentication());
    }

    @Override
    public ZoomNamedMapByScaleResponse zoomNamedMapByScale(
        ZoomNamedMapByScaleRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        return m_remoteComponent.zoomNamedMapByScale(request, getAuthentication());
    }

    @Override
    public ZoomNamedMapByWindowResponse zoomNamedMapByWindow(
        ZoomNamedMapByWindowRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        return m_remoteComponent.zoomNamedMapByWindow(request, getAuthentication());
    }

    /**
     * An inline map legend gets the same full layer walk as renderMap.
     */
    @Override
    public GetMapLegendsResponse getMapLegends(GetMapLegendRequest request)
        throws ServiceException {
        checkExecutePermission(request.getMap());
        return m_remoteComponent.getMapLegends(request, getAuthentication());
    }

    @Override
    public GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(
        GetNamedMapWithOverlayLegendRequest request) throws ServiceException {
        checkExecutePermission(request.getNamedMap());
        checkExecutePermissionsForLayers(request.getOverlayList().getOverlay());
        return m_remoteComponent.getNamedMapWithOverlayLegend(request, getAuthentication());
    }

    /**
     * A null map passes with nothing checked. Otherwise its top-level layers go to the list
     * walker.
     */
    private void checkExecutePermission(Map map) {
        if (map != null) {
            checkExecutePermissionsForLayers(map.getLayer());
        }
    }

    /**
     * A null list is accepted and checks nothing. Each layer, including null entries, is handed to
     * the single-layer check.
     */
    private void checkExecutePermissionsForLayers(List<Layer> layers) {
        if (layers != null) {
            for (Layer layer : layers) {
                checkExecutePermission(layer);
            }
        }
    }

    /**
     * This dispatches on the runtime layer type, and the first matching instanceof wins.
     * GroupLayer recurses back through the list walker, so nesting can be any depth. Any layer
     * type not listed here throws IllegalArgumentException, so a new layer type must be added
     * before requests that contain it can pass. For example, a group holding a FeatureLayer on
     * NamedTable /Samples/US and a NamedLayer /Layers/Roads leads to checks on /Samples/US and
     * /Layers/Roads.
     */
    private void checkExecutePermission(Layer layer) {
        if (layer == null) {
            return;
        } else if (layer instanceof NamedLayer) {
            checkExecutePermission(((NamedLayer) layer).getName());
        } else if (layer instanceof FeatureLayer) {
            checkExecutePermission(((FeatureLayer) layer).getTable());
        } else if (layer instanceof GridLayer) {
            checkExecutePermission(((GridLayer) layer).getTable());
        } else if (layer instanceof LabelLayer) {
            // A LabelLayer can draw on several sources. Each non-null source's table is checked,
            // and a null list or null entry is skipped.
            List<LabelSource> labelSources = ((LabelLayer) layer).getLabelSource();
            if (labelSources != null) {
                for (LabelSource labelSource : labelSources) {
                    if (labelSource != null) {
                        checkExecutePermission(labelSource.getTable());
                    }
                }
            }
        } else if (layer instanceof GroupLayer) {
            List<Layer> layers = ((GroupLayer) layer).getLayer();
            checkExecutePermissionsForLayers(layers);
        } else if (layer instanceof LineChartLayer) {
            checkExecutePermission(((LineChartLayer) layer).getTable());
        } else if (layer instanceof LineLinkageLayer) {
            // A linkage layer refers to two tables, so both the geometry table and the linkage
            // table are checked.
            LineLinkageLayer lineLinkageLayer = (LineLinkageLayer) layer;
            checkExecutePermission(lineLinkageLayer.getGeometryTable());
            checkExecutePermission(lineLinkageLayer.getLinkageTable());
        } else if (layer instanceof PieLayer) {
            checkExecutePermission(((PieLayer) layer).getTable());
        } else if (layer instanceof GraduatedSymbolLayer) {
            checkExecutePermission(((GraduatedSymbolLayer) layer).getTable());
        } else if (layer instanceof BarLayer) {
            checkExecutePermission(((BarLayer) layer).getTable());
        } else if (layer instanceof GeometryLayer) {
            // nothing to do
        } else {
            // The null second argument is the exception's cause, so no underlying exception is
            // attached.
            throw new IllegalArgumentException("Unknown type of Layer: " + layer.getClass().getName(), null);
        }
    }

    /**
     * Only named tables and view tables lead to resource checks. A MemoryTable passes with no
     * check, and an unknown table type throws IllegalArgumentException.
     */
    private void checkExecutePermission(Table table) {
        if (table == null) {
            return;
        } else if (table instanceof NamedTable) {
            checkExecutePermission(((NamedTable) table).getName());
        } else if (table instanceof ViewTable) {
            ViewTable viewTable = (ViewTable) table;
            // The SQL is read before the table list because both are needed to decide which FROM
            // names refer to tables defined alongside the view.
            String query = viewTable.getSQL();

            TableList tableList = viewTable.getTableList();
            // This branch needs a non-null TableList whose table list is also non-null. An empty
            // list still takes this branch, but then it behaves like the query-only path, because
            // the lookup map stays empty.
            if (tableList != null && tableList.getTable() != null) {
                //view table has references to other tables - check if we have permission.
                checkExecutePermissionUsingQuery(query, tableList.getTable());
            } else {
                //view table does not have references to other tables.
                checkExecutePermissionUsingQuery(query);
            }
        } else if (table instanceof MemoryTable) {
            // nothing to do
        } else {
            throw new IllegalArgumentException("Unknown type of Table: " + table.getClass().getName(), null);
        }
    }

    /**
     * A null list checks nothing. Otherwise every path is checked in order.
     */
    private void checkExecutePermissions(List<String> resourcePaths) {
        if (resourcePaths != null) {
            for (String id : resourcePaths) {
                checkExecutePermission(id);
            }
        }
    }

    /**
     * A null path is skipped silently. Any other path goes to the manager's EXECUTE check.
     */
    private void checkExecutePermission(String resourcePath) {
        if (resourcePath != null) {
            m_securityManager.checkResourcePermission(resourcePath, ProductSecurityPermission.EXECUTE);
        }
    }

    /**
     * Passing a null table list means every name in the FROM clause is checked as a named resource
     * path.
     */
    private void checkExecutePermissionUsingQuery(String query) {
        checkExecutePermissionUsingQuery(query, null);
    }

    /**
     * The SQL is parsed and each table in its FROM clause is resolved. If the name matches a Table
     * supplied with the view, that Table is checked recursively, so a nested ViewTable repeats
     * this process. Otherwise the name itself is checked as a resource path. For example, if the
     * FROM clause names T1 and /Samples/US, and the list holds a NamedTable called T1 with name
     * /Data/T1, then /Data/T1 and /Samples/US are checked. If two supplied tables share a name,
     * the later one replaces the earlier one in the map.
     */
    private void checkExecutePermissionUsingQuery(String query, List<Table> tableList) {
        MISqlParser parsedQuery = MISqlParser.parseQuery(query);
        TableSpecificationList tableSpecificationsList = parsedQuery.getFromClause();
        java.util.Map<String, Table> tableMap = new HashMap<>();
        if (tableList != null) {
            for (Table table : tableList) {
                tableMap.put(table.getName(), table);
            }
        }

        for (TableSpecification tableSpecification : tableSpecificationsList) {
            String tableName = tableSpecification.getTable();
            if (!tableMap.isEmpty() && tableMap.containsKey(tableName)) {
                //table list contains this table - check if we have permission.
                checkExecutePermission(tableMap.get(tableName));
            } else {
                //table list does not contain this table - check it as a named resource.
                checkExecutePermission(tableName);
            }
        }
    }

    /**
     * A non-null JSON map must carry a map description. Its layer list is read from that
     * description without a null check.
     */
    private void checkExecutePermissionRest(com.mapinfo.midev.service.common.json.mapping.v1.Map map) {
        if (map != null) {
            MapDescription mapDescription = map.getMapDescription();
            List<com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer> layers = mapDescription.getLayers();
            checkExecutePermissionsForLayersRest(layers);
        }
    }

    /**
     * This is the Rest twin of checkExecutePermissionsForLayers. A null list is accepted, and each
     * layer goes to the single-layer check.
     */
    private void checkExecutePermissionsForLayersRest(List<com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer> layers) {
        if (layers != null) {
            Iterator<com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer> iterator = layers.iterator();
            while (iterator.hasNext()) {
                com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer layer = iterator.next();
                checkExecutePermissionForLayerRest(layer);
            }
        }
    }

    /**
     * The layer kinds mirror the v1 walker, but label sources differ. A NamedLabelSource is
     * checked by name, and every other non-null source is cast to FeatureLabelSource and checked
     * through its table. Group layers recurse through the list walker. An unlisted layer type
     * throws IllegalArgumentException.
     */
    private void checkExecutePermissionForLayerRest(com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer layer) {
        if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.NamedLayer) {
            checkExecutePermissionRest(((com.mapinfo.midev.service.common.json.mapping.layer.v1.NamedLayer) layer).getName());
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.FeatureLayer) {
            com.mapinfo.midev.service.common.json.table.v1.Table table = ((com.mapinfo.midev.service.common.json.mapping.layer.v1.FeatureLayer) layer).getTable();
            checkExecutePermissionRest(table);
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.GridLayer) {
            checkExecutePermissionRest(((com.mapinfo.midev.service.common.json.mapping.layer.v1.GridLayer) layer).getTable());
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.LabelLayer) {
            List<com.mapinfo.midev.service.common.json.mapping.layer.v1.LabelSource> labelSources = ((com.mapinfo.midev.service.common.json.mapping.layer.v1.LabelLayer) layer).getLabelSource();
            if (labelSources != null) {
                for (com.mapinfo.midev.service.common.json.mapping.layer.v1.LabelSource labelSource : labelSources) {
                    if (labelSource != null) {
                        if (labelSource instanceof NamedLabelSource) {
                            checkExecutePermissionRest(((NamedLabelSource) labelSource).getName());
                        } else {
                            checkExecutePermissionRest(((FeatureLabelSource) labelSource).getTable());
                        }
                    }
                }
            }
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.GroupLayer) {
            List<com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer> layers = ((com.mapinfo.midev.service.common.json.mapping.layer.v1.GroupLayer) layer).getLayer();
            checkExecutePermissionsForLayersRest(layers);
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.LineChartLayer) {
            checkExecutePermissionRest(((com.mapinfo.midev.service.common.json.mapping.layer.v1.LineChartLayer) layer).getTable());
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.LineLinkageLayer) {
            com.mapinfo.midev.service.common.json.mapping.layer.v1.LineLinkageLayer lineLinkageLayer = (com.mapinfo.midev.service.common.json.mapping.layer.v1.LineLinkageLayer) layer;
            checkExecutePermissionRest(lineLinkageLayer.getGeometryTable());
            checkExecutePermissionRest(lineLinkageLayer.getLinkageTable());
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.PieLayer) {
            checkExecutePermissionRest(((com.mapinfo.midev.service.common.json.mapping.layer.v1.PieLayer) layer).getTable());
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.GraduatedSymbolLayer) {
            checkExecutePermissionRest(((com.mapinfo.midev.service.common.json.mapping.layer.v1.GraduatedSymbolLayer) layer).getTable());
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.BarLayer) {
            checkExecutePermissionRest(((com.mapinfo.midev.service.common.json.mapping.layer.v1.BarLayer) layer).getTable());
        } else if (layer instanceof com.mapinfo.midev.service.common.json.mapping.layer.v1.GeometryLayer) {
            //nothing to do
        } else {
            throw new IllegalArgumentException("Unknown type of Layer: " + layer.getClass().getName(), null);
        }
    }

    /**
     * A null table checks nothing, and a MemoryTable passes unchecked. A named table's name goes
     * to the shared string check, and an unknown table type throws IllegalArgumentException.
     */
    private void checkExecutePermissionRest(com.mapinfo.midev.service.common.json.table.v1.Table table) {
        if (table == null) {
            return;
        } else if (table instanceof com.mapinfo.midev.service.common.json.table.v1.NamedTable) {
            checkExecutePermission(table.getName());
        } else if (table instanceof com.mapinfo.midev.service.common.json.table.v1.ViewTable) {
            com.mapinfo.midev.service.common.json.table.v1.ViewTable viewTable = (com.mapinfo.midev.service.common.json.table.v1.ViewTable) table;
            String query = viewTable.getSql();

            List<com.mapinfo.midev.service.common.json.table.v1.Table> tableList = viewTable.getTableList();
            // Unlike the v1 path, an empty list is tested here directly, and an empty list falls
            // through to the query-only check.
            if (tableList != null && !tableList.isEmpty()) {
                //view table has references to other tables - check if we have permission.
                checkExecutePermissionUsingQueryRest(query, tableList);
            } else {
                //view table does not have references to other tables.
                checkExecutePermissionUsingQuery(query);
            }
        } else if (table instanceof com.mapinfo.midev.service.common.json.table.v1.MemoryTable) {
            // nothing to do
        } else {
            throw new IllegalArgumentException("Unknown type of Table: " + table.getClass().getName(), null);
        }
    }

    /**
     * This does the same as the v1 string check: null is skipped and anything else gets an EXECUTE
     * check.
     */
    private void checkExecutePermissionRest(String resourcePath) {
        if (resourcePath != null) {
            m_securityManager.checkResourcePermission(resourcePath, ProductSecurityPermission.EXECUTE);
        }
    }

    /**
     * This resolves FROM names like the v1 version does. Matching supplied tables go back through
     * the Rest table check, so a nested JSON ViewTable is parsed again. Names that do not match
     * are checked as resource paths.
     */
    private void checkExecutePermissionUsingQueryRest(String query, List<com.mapinfo.midev.service.common.json.table.v1.Table> tableList) {
        MISqlParser parsedQuery = MISqlParser.parseQuery(query);
        TableSpecificationList tableSpecificationsList = parsedQuery.getFromClause();
        java.util.Map<String, com.mapinfo.midev.service.common.json.table.v1.Table> tableMap = new HashMap<>();
        if (tableList != null) {
            for (com.mapinfo.midev.service.common.json.table.v1.Table table : tableList) {
                tableMap.put(table.getName(), table);
            }
        }

        for (TableSpecification tableSpecification : tableSpecificationsList) {
            String tableName = tableSpecification.getTable();
            if (!tableMap.isEmpty() && tableMap.containsKey(tableName)) {
                //table list contains this table - check if we have permission.
                checkExecutePermissionRest(tableMap.get(tableName));
            } else {
                //table list does not contain this table - check it as a named resource.
                checkExecutePermission(tableName);
            }
        }
    }

    /**
     * The Authentication is read from the manager on each call rather than cached, so each
     * forwarded request carries whatever the manager reports at that moment.
     */
    private Authentication getAuthentication() {
        return m_securityManager.getAuthentication();
    }
}
