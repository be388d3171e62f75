package com.pb.spectrum.spatial.component.mapping;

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
import com.mapinfo.midev.service.mapping.ws.v1.IsLayerRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsMapRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsTableRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderLayerRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderTableRequest;
import com.mapinfo.midev.service.mapping.ws.v1.ServiceException;

import java.io.File;
import java.util.ArrayList;

import org.springframework.security.core.Authentication;

/**
 * Interface to define a Mapping Component.
 */
public interface IMappingComponent {
	
  // utility methods
  /**
   * Return the locaion of the config file to use for the mapping component
   * 
   * @return 
   */
  String getConfigLocation();
  
  /**
   * Dispose of any open connection resources etc...
   *
   */
  void dispose();

  
  /**
   * Convert pixel image size to map units at a certain dpi and retrieve the output as a double.
   * 
   * @param getLengthRequestObject
   * @return GetLengthResponse
   * @throws ServiceException if component has an issue
   */
  GetLengthResponse getLength(GetLengthRequest getLengthRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * Get the center point (x and y values) of a map in the specified projection and units from a named, session or inline map.
   * 
   * @param getMapCenterRequestObject
   * @return GetMapCenterResponse
   * @throws ServiceException if component has an issue
   */
  GetMapCenterResponse getMapCenter(GetMapCenterRequest getMapCenterRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * Return the scale of a map in the specified units.
   * 
   * @param getDisplayMapScaleRequestObject
   * @return GetMapScaleResponse
   * @throws ServiceException if component has an issue
   */
  GetMapScaleResponse getMapScale(GetMapScaleRequest getDisplayMapScaleRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * Return the zoom level (zoom factor) of a map from a named or an in line map.
   * 
   * @param getMapZoomLevelRequestObject
   * @return GetMapZoomLevelResponse
   * @throws ServiceException if component has an issue
   */
  GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest getMapZoomLevelRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * Returns the bounds of a map in the specified projection. The bounds are in the x and y units of the passed in projection. The most basic example would be in the default projection. Therefore the returned bounds are specified in the bounds units of the map's projection.
   * 
   * @param getMapBoundsRequestObject
   * 
   * @return GetMapBoundsResponse
   * @throws ServiceException if component has an issue
   */
  GetMapBoundsResponse getMapBounds(GetMapBoundsRequest getMapBoundsRequestObject, Authentication auth) throws ServiceException;
   
  /**
   * @param describeNamedMapRequestObject
   * @param auth
   * @return DescribeNamedMapResponse
   * @throws ServiceException 
   */
  DescribeNamedMapResponse describeNamedMap(DescribeNamedResourceRequest describeNamedMapRequestObject, Authentication auth)
      throws ServiceException;
  
  /**
   * @param describeNamedMapsRequestObject
   * @param mapNames
   * @param auth
   * @return DescribeNamedMapsResponse
   * @throws ServiceException
   */
  DescribeNamedMapsResponse describeNamedMaps(DescribeNamedResourcesRequest describeNamedMapsRequestObject, ArrayList<String> mapNames, Authentication auth)
      throws ServiceException;
  
  /**
   * Convert registered coordinates to x, y coordinates in the specified projection and units. It takes a list of coordinates as an input and returns the converted coordinates as output. The order of the input coordinates is the same as the output.
   * 
   * @param convertPoint
   * @return ConvertPointToXYResponse
   * @throws ServiceException if component has an issue
   */
  ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest convertPoint, Authentication auth) throws ServiceException;
  
  /**
   * Convert x, y coordinates into WKB coordinate data conforming to the specified projection and units. It takes a list of coordinates as an input and returns the WKB coordinate data as output.  The order of the input coordinates is preserved in the output.
   * 
   * @param ConvertXYToPointRequestObject
   * @return ConvertXYToPointResponse
   * @throws ServiceException if component has an issue
   */
  ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest ConvertXYToPointRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * Convert x, y coordinates into a LineString geometry in Well-Known Binary (WKB) format conforming to the specified projection and units.
   * It takes a list of input coordinates and builds a corresponding geometry in the appropriate coordinate system before converting it into WKB format
   * 
   * @param convertXYToLineStringRequestObject
   * @return ConvertXYToLineStringResponse
   * @throws ServiceException if component has an issue
   */
  ConvertXYToLineStringResponse convertXYToLineString(ConvertXYToLineStringRequest convertXYToLineStringRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * Construct the envelope out of a list of x,y coordinates and convert it to geometries to Well-Known Binary (WKB) format.
   * 
   * @param convertXYToEnvelopeRequestObject
   * @return ConvertXYToEnvelopeResponse
   * @throws ServiceException if component has an issue
   */
  ConvertXYToEnvelopeResponse convertXYToEnvelope(ConvertXYToEnvelopeRequest convertXYToEnvelopeRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * Convert x, y coordinates into a Polygon geometry in Well-Known Binary (WKB) format conforming to the specified projection and units.
   * It takes a list of input coordinates and builds a corresponding geometry in the appropriate coordinate system before converting it into WKB format
   * 
   * @param convertXYToPolygonRequestObject
   * @return ConvertXYToPolygonResponse
   * @throws ServiceException if component has an issue
   */
  ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest convertXYToPolygonRequestObject, Authentication auth) throws ServiceException;
  
  /**
   * @param listMapImageMimeTypesRequestObject
   * @param auth
   * @return ListMapImageMimeTypesResponse
   * @throws ServiceException
   */
  ListMapImageMimeTypesResponse listMapImageMimeTypes(ListMapImageMimeTypesRequest listMapImageMimeTypesRequestObject, Authentication auth)
    throws ServiceException;
  
  /**
   * @param zoomNamedMapByScaleRequestObject
   * @param auth
   * @return ZoomNamedMapByScaleResponse
   * @throws ServiceException if component has an issue
   */
  ZoomNamedMapByScaleResponse zoomNamedMapByScale(ZoomNamedMapByScaleRequest zoomNamedMapByScaleRequestObject, Authentication auth)
    throws ServiceException;
  
  /**
   * @param zoomNamedMapByLevelRequestObject
   * @param auth
   * @return ZoomNamedMapByLevelResponse
   * @throws ServiceException
   */
  ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest zoomNamedMapByLevelRequestObject, Authentication auth)
    throws ServiceException;
  
  /**
   * @param zoomNamedMapByWindowRequestObject
   * @param auth
   * @return ZoomNamedMapByWindowResponse
   * @throws ServiceException if component has an issue
   */
  ZoomNamedMapByWindowResponse zoomNamedMapByWindow(ZoomNamedMapByWindowRequest zoomNamedMapByWindowRequestObject, Authentication auth)
      throws ServiceException;
  
  /**
   * @param panNamedMapByXYRequestObject
   * @param auth
   * @return PanNamedMapByXYResponse
   * @throws ServiceException
   */
  PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest panNamedMapByXYRequestObject, Authentication auth)
      throws ServiceException;
  
  /**
   * @param panNamedMapByCenterRequestObject
   * @param auth
   * @return PanNamedMapByCenterResponse
   * @throws ServiceException if component has an issue 
   */
  PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest panNamedMapByCenterRequestObject, Authentication auth)
    throws ServiceException;
  
  /** 
   * @param listNamedLayersRequestObject
   * @param auth
   * @return ListNamedLayersResponse
   * @throws ServiceException
   */
  ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest listNamedLayersRequestObject, Authentication auth)
    throws ServiceException;
  
  /** 
   * @param listNamedLayersRequestObject
   * @return ListNamedLayersResponse
   * @throws ServiceException
   */
  com.mapinfo.midev.service.mapping.ListNamedLayersResponse listNamedLayersRest(com.mapinfo.midev.service.mapping.ListNamedLayersRequest listNamedLayersRequestObject)
    throws ServiceException;
  
  /** 
   * @param listNamedMapsRequestObject
   * @param auth
   * @return ListNamedMapsResponse
   * @throws ServiceException if component has an issue
   */
  ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest listNamedMapsRequestObject, Authentication auth)
    throws ServiceException;
  
  /** 
   * @param listNamedMapsRequestObject
   * @return ListNamedMapsResponse
   * @throws ServiceException if component has an issue
   */
  com.mapinfo.midev.service.mapping.ListNamedMapsResponse listNamedMapsRest(com.mapinfo.midev.service.mapping.ListNamedMapsRequest listNamedMapsRequestObject)
    throws ServiceException;
  
  /** 
   * @param describeNamedLayerRequestObject
   * @param auth
   * @return DescribeNamedLayerResponse
   * @throws ServiceException if component has an issue
   */
  DescribeNamedLayerResponse describeNamedLayer(DescribeNamedResourceRequest describeNamedLayerRequestObject, Authentication auth)
    throws ServiceException;
  
  /** 
   * @param describeNamedLayersRequestObject
   * @param layerNames
   * @param auth
   * @return DescribeNamedLayersResponse
   * @throws ServiceException
   */
  DescribeNamedLayersResponse describeNamedLayers(DescribeNamedResourcesRequest describeNamedLayersRequestObject, ArrayList<String> layerNames, Authentication auth)
    throws ServiceException;

  /** @param describeNamedStyleRequestObject
   * @param auth
   * @return DescribeNamedStyleResponse
   * @throws ServiceException if component has an issue
   */
  DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest describeNamedStyleRequestObject, Authentication auth)
    throws ServiceException;

  /**
   * Renders a representation of the specified scale range of the named map on the server, creates an InputStream based on the rendered image stream,
   * then returns a server-managed id that can be used in future requests to retrieve the rendered map image.
   * 
   * @param renderNamedMapRequestObject
   * @return RenderNamedMapResponse
   * @throws ServiceException if component has an issue
   */
  RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest renderNamedMapRequestObject, Authentication auth)
    throws ServiceException;
  
  /**
   * Render an image from a MapCntrl.
   * 
   * @param renderMapRequestObject
   * @return RenderMapResponse
   * @throws ServiceException if component has an issue
   */
  RenderMapResponse renderMap(RenderMapRequest renderMapRequestObject, Authentication auth)
    throws ServiceException;
  
  /**
   * Renders a representation of the specified scale range of the named map on the server, creates an InputStream based on the rendered image stream,
   * then returns a server-managed id that can be used in future requests to retrieve the rendered map image.
   * 
   * A named map session is a map that is created and edited on the mapping server and shared among multiple clients. 
   * This differs from an inline map session where the map is created and edited on client and is passed to the mapping 
   * server inline for rendering. A named map session cannot be rendered with the inline method.
   * 
   * @param renderMapCntrlWithOverlayRequestObject
   * @return RenderNamedMapWithOverlayResponse
   * @throws ServiceException if component has an issue
   */
  RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(RenderNamedMapWithOverlayRequest renderMapCntrlWithOverlayRequestObject, Authentication auth)
    throws ServiceException;
  
  /**
   * Renders a representation of the specified scale range of the named map based on the map definition passed in, 
   * then returns an InputStream on the rendered image stream in the response.
   * 
   * @param renderMapAnonymousRequestObject
   * @return RenderInlineNamedMapResponse
   * @throws ServiceException if component has an issue
   */
  RenderInlineNamedMapResponse renderInlineNamedMap(RenderInlineNamedMapRequest renderMapAnonymousRequestObject, Authentication auth)
    throws ServiceException;
  
  /**
   * Get the legends of a named map.
   * 
   * @param getNamedMapLegendRequestObject
   * @return GetNamedMapLegendsResponse
   * @throws ServiceException if component has an issue
   */
  GetNamedMapLegendsResponse getNamedMapLegends(GetNamedMapLegendRequest getNamedMapLegendRequestObject, Authentication auth)
    throws ServiceException;

  /**
   * Get the legends of a map from a REST request.
   * @param getMapLegendRequestObject
   * @return GetMapLegendsResponse
   * @throws ServiceException if component has an issue
   */
  GetMapLegendsResponse getMapLegendsRest(RestGetMapLegendRequest getMapLegendRequestObject, Authentication auth)
    throws ServiceException;
    
  /**
   * Convert between a map view and a center point and scale value in the specified units. The specified units can be current units, new units, or projection units. The center point and scale are returned in the specified new units; the map view units are ignored.
   * When work in a projection where the map units are any non-linear unit like degree or time, the conversion between map scale and map view is not only dependent on map view, but also map center location, which is changing depending on where the center of the map view is on the earth. By specify the new units, the client has to make a decision what the most appropriated way to display map scale is.
   * @param convertMapViewRequestObject
   * @return ConvertMapViewResponse
   * @throws ServiceException if component has an issue
   */
  ConvertMapViewResponse convertMapView(ConvertMapViewRequest convertMapViewRequestObject, Authentication auth)
    throws ServiceException;
  
  /** 
   * Describe a named feature label source.
   * 
   * @param describeNamedFeatureLabelSourceRequestObject
   * @param auth
   * @return DescribeNamedFeatureLabelSourceResponse
   * @throws ServiceException if component has an issue
   */
  DescribeNamedFeatureLabelSourceResponse describeNamedFeatureLabelSource(DescribeNamedResourceRequest describeNamedFeatureLabelSourceRequestObject, Authentication auth)
    throws ServiceException;
  
  /** 
   * Describe multiple named feature label sources.
   * 
   * @param describeNamedFeatureLabelSourcesRequestObject
   * @param layerNames
   * @param auth
   * @return DescribeNamedFeatureLabelSourcesResponse
   * @throws ServiceException if component has an issue
   */
  DescribeNamedFeatureLabelSourcesResponse describeNamedFeatureLabelSources(DescribeNamedResourcesRequest describeNamedFeatureLabelSourcesRequestObject, ArrayList<String> layerNames, Authentication auth)
    throws ServiceException;

  /**
   * Returns a map legend for each item in the specified map in the specified projection and units.
   *
   * @param getMapLegendsObject
   * @param auth
   * @return GetMapLegendsResponse
   * @throws ServiceException if component has an issue
   */
  GetMapLegendsResponse getMapLegends(GetMapLegendRequest getMapLegendsObject, Authentication auth)
    throws ServiceException;

  /**
   * Gets the specified map legend from the specified map on the server.
   *
   * @param getNamedMapWithOverlayLegendObject
   * @param auth
   * @return GetNamedMapWithOverlayLegendResponse
   * @throws ServiceException if component has an issue
   */
  GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(GetNamedMapWithOverlayLegendRequest getNamedMapWithOverlayLegendObject, Authentication auth)
    throws ServiceException;

  /**
   * @return directory containing images
   */
  File getImagesDirectory();

  /**
   * @param renderTabularRequest
   * @param auth
   * @return whether the table can be rendered with the coordinate system
   * @throws ServiceException
   */
  public boolean isTableRenderableWithCoordSys(IsTableRenderableWithCoordSysRequest renderTabularRequest, Authentication auth) throws ServiceException;
  
  /**
   * @param renderMapRequest
   * @param auth
   * @return whether the map can be rendered with the coordinate system
   * @throws ServiceException
   */
  public boolean isMapRenderableWithCoordSys(IsMapRenderableWithCoordSysRequest renderMapRequest, Authentication auth) throws ServiceException;
  
  /**
   * @param renderLayerRequest
   * @param auth
   * @return whether the layer can be rendered with the coordinate system
   * @throws ServiceException
   */
  public boolean isLayerRenderableWithCoordSys(IsLayerRenderableWithCoordSysRequest renderLayerRequest, Authentication auth) throws ServiceException;
  
  /**
   * @param renderTabularRequest
   * @param auth
   * @return MapImageResponse
   * @throws ServiceException
   */
  MapImageResponse renderTable(RenderTableRequest renderTabularRequest, Authentication auth) throws ServiceException;
  
  /**
   * @param renderLayerRequest
   * @param auth
   * @return MapImageResponse
   * @throws ServiceException
   */
  MapImageResponse renderLayer(RenderLayerRequest renderLayerRequest, Authentication auth) throws ServiceException;
  
  /**
   * @param imageToken
   * @return byte[] of image
   */
  byte[] getImageFromCache(String imageToken);

  /**
   * @param token
   * @param image
   */
  void putImageIntoCache(String token, byte[] image);

  /**
   * @param renderMapRequestObject
   * @param auth
   * @return RenderMapResponse
   * @throws ServiceException
   */
  RenderMapResponse renderMapRest(RestRenderMapRequest renderMapRequestObject, Authentication auth) throws ServiceException;
  
}
