// Stand-in for the engine interface MappingServiceInterface: the mapping service's SOAP endpoint interface. Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import com.mapinfo.midev.service.mapping.v1.*;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@WebService(name = "MappingServiceInterface", targetNamespace = "http://www.mapinfo.com/midev/service/mapping/ws/v1")
public interface MappingServiceInterface {
    DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest request) throws ServiceException;

    ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request) throws ServiceException;

    ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request) throws ServiceException;

    ListMapImageMimeTypesResponse listMapImageMimeTypes(ListMapImageMimeTypesRequest request) throws ServiceException;

    DescribeNamedMapResponse describeNamedMap(DescribeNamedMapRequest request) throws ServiceException;

    DescribeNamedMapsResponse describeNamedMaps(DescribeNamedMapsRequest request) throws ServiceException;

    ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest request) throws ServiceException;

    ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest request) throws ServiceException;

    ConvertXYToLineStringResponse convertXYToLineString(ConvertXYToLineStringRequest request) throws ServiceException;

    ConvertXYToEnvelopeResponse convertXYToEnvelope(ConvertXYToEnvelopeRequest request) throws ServiceException;

    ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest request) throws ServiceException;

    GetLengthResponse getLength(GetLengthRequest request) throws ServiceException;

    RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request) throws ServiceException;

    RenderInlineNamedMapResponse renderInlineNamedMap(RenderInlineNamedMapRequest request) throws ServiceException;

    RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(RenderNamedMapWithOverlayRequest request)
            throws ServiceException;

    RenderMapResponse renderMap(RenderMapRequest request) throws ServiceException;

    GetNamedMapLegendsResponse getNamedMapLegends(GetNamedMapLegendsRequest request) throws ServiceException;

    GetMapCenterResponse getMapCenter(GetMapCenterRequest request) throws ServiceException;

    GetMapScaleResponse getMapScale(GetMapScaleRequest request) throws ServiceException;

    GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request) throws ServiceException;

    GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request) throws ServiceException;

    ConvertMapViewResponse convertMapView(ConvertMapViewRequest request) throws ServiceException;

    ZoomNamedMapByScaleResponse zoomNamedMapByScale(ZoomNamedMapByScaleRequest request) throws ServiceException;

    ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest request) throws ServiceException;

    ZoomNamedMapByWindowResponse zoomNamedMapByWindow(ZoomNamedMapByWindowRequest request) throws ServiceException;

    PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request) throws ServiceException;

    PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest request) throws ServiceException;

    DescribeNamedLayerResponse describeNamedLayer(DescribeNamedLayerRequest request) throws ServiceException;

    DescribeNamedLayersResponse describeNamedLayers(DescribeNamedLayersRequest request) throws ServiceException;

    GetMapLegendsResponse getMapLegends(GetMapLegendsRequest request) throws ServiceException;

    GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(GetNamedMapWithOverlayLegendRequest request)
            throws ServiceException;
}
