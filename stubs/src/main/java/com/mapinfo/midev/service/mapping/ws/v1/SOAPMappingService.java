// Stand-in for the engine class SOAPMappingService: the SOAP front of the mapping service; hands each operation to the
// proxy it is given, turning the SOAP describe and legend requests into the proxy's requests. Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import com.mapinfo.midev.service.mapping.DescribeNamedResourceRequest;
import com.mapinfo.midev.service.mapping.DescribeNamedResourcesRequest;
import com.mapinfo.midev.service.mapping.GetMapLegendRequest;
import com.mapinfo.midev.service.mapping.GetNamedMapLegendRequest;
import com.mapinfo.midev.service.mapping.v1.*;

import java.util.List;

public class SOAPMappingService implements MappingServiceInterface {
    private IMappingServiceProxy proxy;

    public void setProxy(IMappingServiceProxy proxy) {
        this.proxy = proxy;
    }

    public void startup() {
        if (proxy == null) {
            throw new IllegalStateException("The mapping service has no proxy");
        }
    }

    /** Drops the proxy: later calls fail. */
    public void shutdown() {
        proxy = null;
    }

    private IMappingServiceProxy proxy() {
        if (proxy == null) {
            throw new IllegalStateException("The mapping service is not started");
        }
        return proxy;
    }

    private static DescribeNamedResourceRequest describe(String name, String locale) {
        DescribeNamedResourceRequest request = new DescribeNamedResourceRequest();
        request.setNamedResource(name);
        request.setLocale(locale);
        return request;
    }

    private static DescribeNamedResourcesRequest describe(List<String> names, String locale) {
        DescribeNamedResourcesRequest request = new DescribeNamedResourcesRequest();
        request.getNamedResources().addAll(names);
        request.setLocale(locale);
        return request;
    }

    private static <T extends LegendRequest> T legend(T to, LegendRequest from) {
        to.setLocale(from.getLocale());
        to.setSwatchWidth(from.getSwatchWidth());
        to.setSwatchHeight(from.getSwatchHeight());
        to.setSwatchMimeType(from.getSwatchMimeType());
        to.setResolution(from.getResolution());
        return to;
    }

    @Override
    public DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest request) throws ServiceException {
        return proxy().describeNamedStyle(request);
    }

    @Override
    public ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request) throws ServiceException {
        return proxy().listNamedMaps(request);
    }

    @Override
    public ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request) throws ServiceException {
        return proxy().listNamedLayers(request);
    }

    @Override
    public ListMapImageMimeTypesResponse listMapImageMimeTypes(ListMapImageMimeTypesRequest request)
            throws ServiceException {
        return proxy().listMapImageMimeTypes(request);
    }

    @Override
    public DescribeNamedMapResponse describeNamedMap(DescribeNamedMapRequest request) throws ServiceException {
        DescribeNamedMapResponse response = new DescribeNamedMapResponse();
        response.setDescription(proxy().describeNamedMap(describe(request.getNamedMap(), request.getLocale())));
        return response;
    }

    @Override
    public DescribeNamedMapsResponse describeNamedMaps(DescribeNamedMapsRequest request) throws ServiceException {
        DescribeNamedMapsResponse response = new DescribeNamedMapsResponse();
        response.getDescription().addAll(proxy().describeNamedMaps(describe(request.getNamedMap(), request.getLocale()))
                .getDescribeNamedMapsResponse());
        return response;
    }

    @Override
    public DescribeNamedLayerResponse describeNamedLayer(DescribeNamedLayerRequest request) throws ServiceException {
        DescribeNamedLayerResponse response = new DescribeNamedLayerResponse();
        response.setDescription(proxy().describeNamedLayer(describe(request.getNamedLayer(), request.getLocale())));
        return response;
    }

    @Override
    public DescribeNamedLayersResponse describeNamedLayers(DescribeNamedLayersRequest request) throws ServiceException {
        DescribeNamedLayersResponse response = new DescribeNamedLayersResponse();
        response.getDescription().addAll(proxy().describeNamedLayers(describe(request.getNamedLayer(), request.getLocale()))
                .getDescribeNamedLayerResponse());
        return response;
    }

    @Override
    public ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest request) throws ServiceException {
        return proxy().convertPointToXY(request);
    }

    @Override
    public ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest request) throws ServiceException {
        return proxy().convertXYToPoint(request);
    }

    @Override
    public ConvertXYToLineStringResponse convertXYToLineString(ConvertXYToLineStringRequest request)
            throws ServiceException {
        return proxy().convertXYToLineString(request);
    }

    @Override
    public ConvertXYToEnvelopeResponse convertXYToEnvelope(ConvertXYToEnvelopeRequest request) throws ServiceException {
        return proxy().convertXYToEnvelope(request);
    }

    @Override
    public ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest request) throws ServiceException {
        return proxy().convertXYToPolygon(request);
    }

    @Override
    public GetLengthResponse getLength(GetLengthRequest request) throws ServiceException {
        return proxy().getLength(request);
    }

    @Override
    public RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request) throws ServiceException {
        return proxy().renderNamedMap(request);
    }

    @Override
    public RenderInlineNamedMapResponse renderInlineNamedMap(RenderInlineNamedMapRequest request) throws ServiceException {
        return proxy().renderInlineNamedMap(request);
    }

    @Override
    public RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(RenderNamedMapWithOverlayRequest request)
            throws ServiceException {
        return proxy().renderNamedMapWithOverlay(request);
    }

    @Override
    public RenderMapResponse renderMap(RenderMapRequest request) throws ServiceException {
        return proxy().renderMap(request);
    }

    @Override
    public GetNamedMapLegendsResponse getNamedMapLegends(GetNamedMapLegendsRequest request) throws ServiceException {
        GetNamedMapLegendRequest legends = legend(new GetNamedMapLegendRequest(), request);
        legends.setNamedMap(request.getNamedMap());
        return proxy().getNamedMapLegends(legends);
    }

    @Override
    public GetMapLegendsResponse getMapLegends(GetMapLegendsRequest request) throws ServiceException {
        GetMapLegendRequest legends = legend(new GetMapLegendRequest(), request);
        legends.setMap(request.getMap());
        return proxy().getMapLegends(legends);
    }

    @Override
    public GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(GetNamedMapWithOverlayLegendRequest request)
            throws ServiceException {
        return proxy().getNamedMapWithOverlayLegend(request);
    }

    @Override
    public GetMapCenterResponse getMapCenter(GetMapCenterRequest request) throws ServiceException {
        return proxy().getMapCenter(request);
    }

    @Override
    public GetMapScaleResponse getMapScale(GetMapScaleRequest request) throws ServiceException {
        return proxy().getMapScale(request);
    }

    @Override
    public GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request) throws ServiceException {
        return proxy().getMapZoomLevel(request);
    }

    @Override
    public GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request) throws ServiceException {
        return proxy().getMapBounds(request);
    }

    @Override
    public ConvertMapViewResponse convertMapView(ConvertMapViewRequest request) throws ServiceException {
        return proxy().convertMapView(request);
    }

    @Override
    public ZoomNamedMapByScaleResponse zoomNamedMapByScale(ZoomNamedMapByScaleRequest request) throws ServiceException {
        return proxy().zoomNamedMapByScale(request);
    }

    @Override
    public ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest request) throws ServiceException {
        return proxy().zoomNamedMapByLevel(request);
    }

    @Override
    public ZoomNamedMapByWindowResponse zoomNamedMapByWindow(ZoomNamedMapByWindowRequest request) throws ServiceException {
        return proxy().zoomNamedMapByWindow(request);
    }

    @Override
    public PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request) throws ServiceException {
        return proxy().panNamedMapByXY(request);
    }

    @Override
    public PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest request) throws ServiceException {
        return proxy().panNamedMapByCenter(request);
    }
}
