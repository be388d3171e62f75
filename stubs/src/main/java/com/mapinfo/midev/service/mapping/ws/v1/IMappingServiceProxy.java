// Stand-in for the engine interface IMappingServiceProxy: the mapping service's operations (named maps and layers, rendering,
// legends, map views, image cache). Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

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
import com.mapinfo.midev.service.mapping.v1.*;

import java.io.File;

public interface IMappingServiceProxy {
    ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request) throws ServiceException;

    com.mapinfo.midev.service.mapping.ListNamedMapsResponse listNamedMapsRest(
            com.mapinfo.midev.service.mapping.ListNamedMapsRequest request) throws ServiceException;

    ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request) throws ServiceException;

    com.mapinfo.midev.service.mapping.ListNamedLayersResponse listNamedLayersRest(
            com.mapinfo.midev.service.mapping.ListNamedLayersRequest request) throws ServiceException;

    DescribeNamedMapResponse describeNamedMap(DescribeNamedResourceRequest request) throws ServiceException;

    DescribeNamedMapsResponse describeNamedMaps(DescribeNamedResourcesRequest request) throws ServiceException;

    DescribeNamedLayerResponse describeNamedLayer(DescribeNamedResourceRequest request) throws ServiceException;

    DescribeNamedLayersResponse describeNamedLayers(DescribeNamedResourcesRequest request) throws ServiceException;

    DescribeNamedFeatureLabelSourceResponse describeNamedFeatureLabelSource(DescribeNamedResourceRequest request)
            throws ServiceException;

    DescribeNamedFeatureLabelSourcesResponse describeNamedFeatureLabelSources(DescribeNamedResourcesRequest request)
            throws ServiceException;

    DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest request) throws ServiceException;

    ListMapImageMimeTypesResponse listMapImageMimeTypes(ListMapImageMimeTypesRequest request) throws ServiceException;

    RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request) throws ServiceException;

    RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(RenderNamedMapWithOverlayRequest request)
            throws ServiceException;

    RenderInlineNamedMapResponse renderInlineNamedMap(RenderInlineNamedMapRequest request) throws ServiceException;

    RenderMapResponse renderMap(RenderMapRequest request) throws ServiceException;

    RenderMapResponse renderMapRest(RestRenderMapRequest request) throws ServiceException;

    MapImageResponse renderTable(RenderTableRequest request) throws ServiceException;

    MapImageResponse renderLayer(RenderLayerRequest request) throws ServiceException;

    GetNamedMapLegendsResponse getNamedMapLegends(GetNamedMapLegendRequest request) throws ServiceException;

    GetMapLegendsResponse getMapLegends(GetMapLegendRequest request) throws ServiceException;

    GetMapLegendsResponse getMapLegendsRest(RestGetMapLegendRequest request) throws ServiceException;

    GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(GetNamedMapWithOverlayLegendRequest request)
            throws ServiceException;

    GetMapCenterResponse getMapCenter(GetMapCenterRequest request) throws ServiceException;

    GetMapScaleResponse getMapScale(GetMapScaleRequest request) throws ServiceException;

    GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request) throws ServiceException;

    GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request) throws ServiceException;

    GetLengthResponse getLength(GetLengthRequest request) throws ServiceException;

    ConvertMapViewResponse convertMapView(ConvertMapViewRequest request) throws ServiceException;

    ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest request) throws ServiceException;

    ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest request) throws ServiceException;

    ConvertXYToLineStringResponse convertXYToLineString(ConvertXYToLineStringRequest request) throws ServiceException;

    ConvertXYToEnvelopeResponse convertXYToEnvelope(ConvertXYToEnvelopeRequest request) throws ServiceException;

    ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest request) throws ServiceException;

    ZoomNamedMapByScaleResponse zoomNamedMapByScale(ZoomNamedMapByScaleRequest request) throws ServiceException;

    ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest request) throws ServiceException;

    ZoomNamedMapByWindowResponse zoomNamedMapByWindow(ZoomNamedMapByWindowRequest request) throws ServiceException;

    PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request) throws ServiceException;

    PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest request) throws ServiceException;

    boolean isTableRenderableWithCoordSys(IsTableRenderableWithCoordSysRequest request) throws ServiceException;

    boolean isLayerRenderableWithCoordSys(IsLayerRenderableWithCoordSysRequest request) throws ServiceException;

    boolean isMapRenderableWithCoordSys(IsMapRenderableWithCoordSysRequest request) throws ServiceException;

    /** The image rendered under the key; fails when the cache holds none. */
    byte[] getImageFromCache(String key);

    void putImageIntoCache(String key, byte[] image);

    File getImagesDirectory();

    String getConfigLocation();

    void dispose();
}
