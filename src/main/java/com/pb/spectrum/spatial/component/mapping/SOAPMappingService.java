/*
 * Exposes the mapping operations as a SOAP endpoint, where every operation first runs a license
 * check and then hands the request, unchanged, to an internal delegate from the ws.v1 package. The
 * delegate's response is returned as is. The delegate is created when the object is built and gets
 * its proxy in the constructor. The container then calls startup after construction and injection,
 * and shutdown before disposal, and both pass through to the delegate. The only state the
 * operations share is the delegate and the license factory, which is read again on every call.
 */
package com.pb.spectrum.spatial.component.mapping;

import com.g1.dcg.license.LicenseFactory;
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
import com.mapinfo.midev.service.mapping.v1.DescribeNamedLayerRequest;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedLayerResponse;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedLayersRequest;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedLayersResponse;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedMapRequest;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedMapResponse;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedMapsRequest;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedMapsResponse;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedStyleRequest;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedStyleResponse;
import com.mapinfo.midev.service.mapping.v1.GetLengthRequest;
import com.mapinfo.midev.service.mapping.v1.GetLengthResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapBoundsRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapBoundsResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapCenterRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapCenterResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapLegendsRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapLegendsResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapScaleRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapScaleResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapZoomLevelRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapZoomLevelResponse;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapLegendsRequest;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapLegendsResponse;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapWithOverlayLegendRequest;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapWithOverlayLegendResponse;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesRequest;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsResponse;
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
import com.mapinfo.midev.service.mapping.ws.v1.MappingServiceInterface;
import com.mapinfo.midev.service.mapping.ws.v1.ServiceException;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The annotation binds this class to the MappingServiceInterface contract under the MappingService
 * service name, the MappingServiceInterface port name and the given target namespace. The WSDL is
 * loaded from a relative path, so it resolves against the runtime's working directory.
 */
@WebService(serviceName = "MappingService", portName = "MappingServiceInterface", endpointInterface = "com.mapinfo.midev.service.mapping.ws.v1.MappingServiceInterface", targetNamespace = "http://www.mapinfo.com/midev/service/mapping/ws/v1", wsdlLocation = "./../modules/spatial/wsdl/mapping.wsdl")
public class SOAPMappingService implements MappingServiceInterface {

  /**
   * Only the lifecycle methods write to this logger; the operations log nothing themselves.
   */
  private static Logger LOGGER = LoggerFactory.getLogger(SOAPMappingService.class);

  /**
   * The delegate shares this class's simple name, so it must be fully qualified. Field
   * initializers run before the constructor body, so it already exists when setProxy is called.
   * Every instance of this endpoint gets its own delegate.
   */
  private com.mapinfo.midev.service.mapping.ws.v1.SOAPMappingService service = new com.mapinfo.midev.service.mapping.ws.v1.SOAPMappingService();
  /**
   * This stays null until setLicenseFactory is called. Every operation passes whatever value it
   * holds at call time to LicenseChecker.
   */
  private LicenseFactory licenseFactory;

  @Resource
  private WebServiceContext m_context;

  /**
   * The proxy must be set here, before the container invokes startup, so the delegate has its
   * backend before it starts.
   */
  public SOAPMappingService(IMappingServiceProxy serviceProxy) {
    service.setProxy(serviceProxy);
  }

  /**
   * The container calls this once construction and injection are done. If the delegate's startup
   * throws, the exception propagates and the started message is not logged.
   */
  @PostConstruct
  public void startup() throws Exception {
    service.startup();
    LOGGER.info("MAPPING: Mapping Service is started.");
  }

  /**
   * The container calls this before it discards the instance. As with startup, the log line is
   * only written if the delegate's shutdown returns normally.
   */
  @PreDestroy
  public void shutdown() throws Exception {
    service.shutdown();
    LOGGER.info("MAPPING: Mapping Service is shutdown.");
  }

  /**
   * The factory is not copied or checked here. Calling this again swaps the factory for every
   * later request, because each operation reads the field anew.
   */
  public void setLicenseFactory(LicenseFactory licenseFactory) {
    this.licenseFactory = licenseFactory;
  }

  /**
   * Every operation follows the same two steps: the license check runs first, and the request is
   * forwarded only if that check returns normally. A failing check means the delegate is never
   * reached.
   */
  @Override
  public DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.describeNamedStyle(request);
  }

  /**
   * Listing and describing named resources goes through the same check-then-forward path. Any
   * ServiceException from the delegate is not caught here, so it reaches the SOAP caller
   * unchanged.
   */
  @Override
  public ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.listNamedMaps(request);
  }

  @Override
  public ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.listNamedLayers(request);
  }

  /**
   * The request object is passed straight through; nothing here validates it or checks it for null
   * before the delegate sees it.
   */
  @Override
  public ListMapImageMimeTypesResponse listMapImageMimeTypes(
          ListMapImageMimeTypesRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.listMapImageMimeTypes(request);
  }

  @Override
  public DescribeNamedMapResponse describeNamedMap(DescribeNamedMapRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.describeNamedMap(request);
  }

  @Override
  public DescribeNamedMapsResponse describeNamedMaps(DescribeNamedMapsRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.describeNamedMaps(request);
  }

  /**
   * The conversion operations between map coordinates and screen XY positions do no coordinate
   * work in this class. Point, line string, envelope and polygon results all come from the
   * delegate.
   */
  @Override
  public ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.convertPointToXY(request);
  }

  @Override
  public ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.convertXYToPoint(request);
  }

  @Override
  public ConvertXYToLineStringResponse convertXYToLineString(
          ConvertXYToLineStringRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.convertXYToLineString(request);
  }

  @Override
  public ConvertXYToEnvelopeResponse convertXYToEnvelope(
          ConvertXYToEnvelopeRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.convertXYToEnvelope(request);
  }

  @Override
  public ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.convertXYToPolygon(request);
  }

  /**
   * Length calculation is likewise handled entirely by the delegate after the license check.
   */
  @Override
  public GetLengthResponse getLength(GetLengthRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getLength(request);
  }

  /**
   * The rendering operations return the delegate's response object itself, with no extra wrapping
   * or copying in this class.
   */
  @Override
  public RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.renderNamedMap(request);
  }

  @Override
  public RenderInlineNamedMapResponse renderInlineNamedMap(
          RenderInlineNamedMapRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.renderInlineNamedMap(request);
  }

  @Override
  public RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(
          RenderNamedMapWithOverlayRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.renderNamedMapWithOverlay(request);
  }

  /**
   * renderMap takes the same guard as the named-map rendering calls; the check does not depend on
   * which operation is called.
   */
  @Override
  public RenderMapResponse renderMap(RenderMapRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.renderMap(request);
  }

  /**
   * Legend retrieval follows the same pattern, and the license check is repeated per call rather
   * than cached.
   */
  @Override
  public GetNamedMapLegendsResponse getNamedMapLegends(
          GetNamedMapLegendsRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getNamedMapLegends(request);
  }

  /**
   * The map view queries for center, scale, zoom level and bounds each re-run the license check
   * before asking the delegate.
   */
  @Override
  public GetMapCenterResponse getMapCenter(GetMapCenterRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getMapCenter(request);
  }

  @Override
  public GetMapScaleResponse getMapScale(GetMapScaleRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getMapScale(request);
  }

  @Override
  public GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getMapZoomLevel(request);
  }

  @Override
  public GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getMapBounds(request);
  }

  /**
   * View conversion is passed to the delegate unchanged after the license check.
   */
  @Override
  public ConvertMapViewResponse convertMapView(ConvertMapViewRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.convertMapView(request);
  }

  /**
   * The zoom and pan operations hold no map state in this class. Whatever view the response
   * describes comes entirely from the delegate.
   */
  @Override
  public ZoomNamedMapByScaleResponse zoomNamedMapByScale(
          ZoomNamedMapByScaleRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.zoomNamedMapByScale(request);
  }

  @Override
  public ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.zoomNamedMapByLevel(request);
  }

  @Override
  public ZoomNamedMapByWindowResponse zoomNamedMapByWindow(
          ZoomNamedMapByWindowRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.zoomNamedMapByWindow(request);
  }

  /**
   * Panning by XY and panning by center use the same guard, so an unlicensed call fails before any
   * view is computed.
   */
  @Override
  public PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.panNamedMapByXY(request);
  }

  @Override
  public PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.panNamedMapByCenter(request);
  }

  /**
   * The single-layer and multi-layer describe calls are separate delegate methods, and each one is
   * checked independently.
   */
  @Override
  public DescribeNamedLayerResponse describeNamedLayer(DescribeNamedLayerRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.describeNamedLayer(request);
  }

  @Override
  public DescribeNamedLayersResponse describeNamedLayers(
          DescribeNamedLayersRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.describeNamedLayers(request);
  }

  /**
   * getMapLegends and getNamedMapWithOverlayLegend end the operation list. Both follow the same
   * order: the license check, then the delegate call, then the response returned unchanged.
   */
  @Override
  public GetMapLegendsResponse getMapLegends(GetMapLegendsRequest request)
          throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getMapLegends(request);
  }

  @Override
  public GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(
          GetNamedMapWithOverlayLegendRequest request) throws ServiceException {
    LicenseChecker.checkLicense(licenseFactory);
    return service.getNamedMapWithOverlayLegend(request);
  }

}
