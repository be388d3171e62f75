// Stand-in for the engine class RESTMappingService: the REST front of the mapping service; turns path and matrix arguments
// into requests to the proxy it is built with, and its answers into JSON or image responses. Resource names are repository
// paths ("/" added in front when missing); c = "x,y[,srs]", z = "value[ unit]" (unit a DistanceUnit, default meters),
// s = scale, b = "minX,minY,maxX,maxY[,srs]". Not the product's code.
package com.mapinfo.midev.service.mapping.rest.v1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.NamedLabelSourcesList;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.NamedLayersList;
import com.mapinfo.midev.service.common.json.mapping.v1.Map;
import com.mapinfo.midev.service.common.json.mapping.v1.NamedMapsList;
import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.geometries.v1.Pos;
import com.mapinfo.midev.service.mapping.DescribeNamedResourceRequest;
import com.mapinfo.midev.service.mapping.DescribeNamedResourcesRequest;
import com.mapinfo.midev.service.mapping.GetNamedMapLegendRequest;
import com.mapinfo.midev.service.mapping.ListNamedLayersRequest;
import com.mapinfo.midev.service.mapping.ListNamedMapsRequest;
import com.mapinfo.midev.service.mapping.RestGetMapLegendRequest;
import com.mapinfo.midev.service.mapping.RestRenderMapRequest;
import com.mapinfo.midev.service.mapping.util.MapImages;
import com.mapinfo.midev.service.mapping.v1.Bounds;
import com.mapinfo.midev.service.mapping.v1.ConvertMapViewRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapBoundsRequest;
import com.mapinfo.midev.service.mapping.v1.ImageRequest;
import com.mapinfo.midev.service.mapping.v1.LegendRequest;
import com.mapinfo.midev.service.mapping.v1.LegendsResponse;
import com.mapinfo.midev.service.mapping.v1.MapImageResponse;
import com.mapinfo.midev.service.mapping.v1.MapView;
import com.mapinfo.midev.service.mapping.v1.NamedLayer;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IMappingServiceProxy;
import com.mapinfo.midev.service.mapping.ws.v1.IsLayerRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsMapRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsTableRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderLayerRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderTableRequest;
import com.mapinfo.midev.service.mapping.ws.v1.ServiceException;
import com.mapinfo.midev.service.table.v1.NamedTable;
import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

public class RESTMappingService {
    private static final ObjectMapper MAPPER = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    private final IMappingServiceProxy proxy;

    public RESTMappingService(IMappingServiceProxy proxy) {
        this.proxy = proxy;
    }

    private static String path(String name) {
        return name == null || name.startsWith("/") ? name : "/" + name;
    }

    /** The value as a JSON response (null members left out). */
    public static Response json(Object value) {
        try {
            return Response.ok(MAPPER.writeValueAsString(value), MediaType.APPLICATION_JSON_TYPE).build();
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response image(MapImageResponse response) {
        return Response.ok(response.getImage(), response.getMimeType()).build();
    }

    private static List<String> paths(List<String> names) {
        List<String> paths = new ArrayList<>();
        for (String name : names == null ? Collections.<String>emptyList() : names) {
            paths.add(path(name));
        }
        return paths;
    }

    private static DescribeNamedResourceRequest describe(String name, String locale) {
        DescribeNamedResourceRequest request = new DescribeNamedResourceRequest();
        request.setNamedResource(path(name));
        request.setLocale(locale);
        return request;
    }

    private static DescribeNamedResourcesRequest describe(List<String> names) {
        DescribeNamedResourcesRequest request = new DescribeNamedResourcesRequest();
        request.getNamedResources().addAll(paths(names));
        return request;
    }

    private static Point point(String text) {
        String[] parts = text.split(",");
        Pos pos = new Pos();
        pos.setX(Double.parseDouble(parts[0].trim()));
        pos.setY(Double.parseDouble(parts[1].trim()));
        Point point = new Point();
        point.setPos(pos);
        point.setSrsName(parts.length > 2 ? parts[2].trim() : null);
        return point;
    }

    private static Distance distance(String text) {
        String[] parts = text.trim().split("[\\s,]+");
        Distance distance = new Distance();
        distance.setValue(Double.parseDouble(parts[0]));
        distance.setUom(parts.length > 1 ? DistanceUnit.fromValue(parts[1]) : DistanceUnit.METER);
        return distance;
    }

    private static Bounds bounds(String text) {
        String[] parts = text.split(",");
        Bounds bounds = new Bounds();
        bounds.setMinX(Double.parseDouble(parts[0].trim()));
        bounds.setMinY(Double.parseDouble(parts[1].trim()));
        bounds.setMaxX(Double.parseDouble(parts[2].trim()));
        bounds.setMaxY(Double.parseDouble(parts[3].trim()));
        bounds.setSrsName(parts.length > 4 ? parts[4].trim() : null);
        return bounds;
    }

    /** The map view of the arguments: the one showing the bounds b, else center c with zoom z or scale s; null for none. */
    private MapView view(Integer width, Integer height, String center, String zoom, Integer scale, String bbox)
            throws ServiceException {
        if (bbox != null) {
            ConvertMapViewRequest request = new ConvertMapViewRequest();
            request.setBounds(bounds(bbox));
            request.setImageWidth(width);
            request.setImageHeight(height);
            return proxy.convertMapView(request).getMapView();
        } else if (center == null && zoom == null && scale == null) {
            return null;
        }
        MapView view = new MapView();
        view.setCenter(center == null ? null : point(center));
        view.setZoom(zoom == null ? null : distance(zoom));
        view.setScale(scale == null ? null : scale.doubleValue());
        return view;
    }

    private <T extends ImageRequest> T image(T request, String representation, Integer width, Integer height, String center,
            String zoom, Integer scale, String bbox, Integer resolution, String locale) throws ServiceException {
        request.setImageMimeType(representation);
        request.setImageWidth(width);
        request.setImageHeight(height);
        request.setResolution(resolution);
        request.setLocale(locale);
        request.setMapView(view(width, height, center, zoom, scale, bbox));
        return request;
    }

    private static <T extends LegendRequest> T legend(T request, Integer width, Integer height, String swatchRepresentation,
            Integer resolution, String locale) {
        request.setSwatchWidth(width);
        request.setSwatchHeight(height);
        request.setSwatchMimeType(swatchRepresentation);
        request.setResolution(resolution);
        request.setLocale(locale);
        return request;
    }

    public Response listMapNames(String locale, SecurityContext securityContext, String authorization)
            throws ServiceException {
        ListNamedMapsRequest request = new ListNamedMapsRequest();
        request.setLocale(locale);
        return json(proxy.listNamedMapsRest(request));
    }

    public Response listLayerNames(String locale, SecurityContext securityContext, String authorization)
            throws ServiceException {
        ListNamedLayersRequest request = new ListNamedLayersRequest();
        request.setLocale(locale);
        return json(proxy.listNamedLayersRest(request));
    }

    public Response describeMap(String mapName, String locale, SecurityContext securityContext, String authorization)
            throws ServiceException {
        return json(proxy.describeNamedMap(describe(mapName, locale)));
    }

    public Response describeNamedMaps(NamedMapsList namedMaps, String authorization, SecurityContext securityContext)
            throws ServiceException {
        return json(proxy.describeNamedMaps(describe(namedMaps.getNamedMaps())));
    }

    public Response describeNamedLayer(String layerName, String locale, SecurityContext securityContext,
            String authorization) throws ServiceException {
        return json(proxy.describeNamedLayer(describe(layerName, locale)));
    }

    public Response describeNamedLayers(NamedLayersList namedLayers, String authorization, SecurityContext securityContext)
            throws ServiceException {
        return json(proxy.describeNamedLayers(describe(namedLayers.getNamedLayers())));
    }

    public Response describeNamedLabelSource(String labelSourceName, String locale, SecurityContext securityContext,
            String authorization) throws ServiceException {
        return json(proxy.describeNamedFeatureLabelSource(describe(labelSourceName, locale)));
    }

    public Response describeNamedLabelSources(NamedLabelSourcesList namedLabelSources, String authorization,
            SecurityContext securityContext) throws ServiceException {
        return json(proxy.describeNamedFeatureLabelSources(describe(namedLabelSources.getNamedLabelSources())));
    }

    public Response renderNamedTable(String tableName, String representation, Integer width, Integer height, String center,
            String zoom, Integer scale, String bbox, String backgroundColor, Double backgroundOpacity,
            SecurityContext securityContext, String authorization, Integer resolution, String locale)
            throws ServiceException {
        NamedTable table = new NamedTable();
        table.setName(path(tableName));
        RenderTableRequest request = image(new RenderTableRequest(), representation, width, height, center, zoom, scale,
                bbox, resolution, locale);
        request.setNamedTable(table);
        return image(proxy.renderTable(request));
    }

    public Response renderNamedLayer(String layerName, String representation, Integer width, Integer height, String center,
            String zoom, Integer scale, String bbox, String backgroundColor, Double backgroundOpacity,
            SecurityContext securityContext, String authorization, Integer resolution, String locale)
            throws ServiceException {
        NamedLayer layer = new NamedLayer();
        layer.setName(path(layerName));
        RenderLayerRequest request = image(new RenderLayerRequest(), representation, width, height, center, zoom, scale,
                bbox, resolution, locale);
        request.setNamedLayer(layer);
        return image(proxy.renderLayer(request));
    }

    public Response renderNamedMap(String mapName, String representation, Integer width, Integer height, String center,
            String zoom, Integer scale, String bbox, String backgroundColor, Double backgroundOpacity,
            SecurityContext securityContext, String authorization, Integer resolution, String locale)
            throws ServiceException {
        RenderNamedMapRequest request = image(new RenderNamedMapRequest(), representation, width, height, center, zoom,
                scale, bbox, resolution, locale);
        request.setNamedMap(path(mapName));
        return image(proxy.renderNamedMap(request));
    }

    public Response renderMap(Map map, String representation, Integer width, Integer height, String center, String zoom,
            Integer scale, String bbox, String backgroundColor, Double backgroundOpacity, SecurityContext securityContext,
            String authorization, Integer resolution, String locale) throws ServiceException {
        RestRenderMapRequest request = image(new RestRenderMapRequest(), representation, width, height, center, zoom, scale,
                bbox, resolution, locale);
        request.setMap(map);
        return image(proxy.renderMapRest(request));
    }

    public Response renderMapLegends(Map map, String representation, Integer width, Integer height,
            String swatchRepresentation, Integer resolution, String locale, Boolean inlineSwatch,
            Boolean ignoreLegendRowOverrideVisibility, UriInfo uriInfo, SecurityContext securityContext,
            String authorization, String hostUrl) throws ServiceException {
        RestGetMapLegendRequest request = legend(new RestGetMapLegendRequest(), width, height, swatchRepresentation,
                resolution, locale);
        request.setMap(map);
        return json(proxy.getMapLegendsRest(request));
    }

    public Response renderNamedMapLegend(String mapName, String representation, Integer width, Integer height,
            String swatchRepresentation, Integer resolution, String locale, Boolean inlineSwatch,
            Boolean ignoreLegendRowOverrideVisibility, UriInfo uriInfo, SecurityContext securityContext,
            String authorization, String hostUrl) throws ServiceException {
        GetNamedMapLegendRequest request = legend(new GetNamedMapLegendRequest(), width, height, swatchRepresentation,
                resolution, locale);
        request.setNamedMap(path(mapName));
        return json(proxy.getNamedMapLegends(request));
    }

    /** The swatch of a row of a legend of the named map; 404 when the map has no such legend row. */
    public Response getSwatch(String mapName, Integer legendIndex, Integer rowIndex, String representation, Integer width,
            Integer height, Integer resolution, String locale, SecurityContext securityContext, UriInfo uriInfo,
            String authorization, String hostUrl) throws ServiceException {
        GetNamedMapLegendRequest request = legend(new GetNamedMapLegendRequest(), width, height, representation,
                resolution, locale);
        request.setNamedMap(path(mapName));
        LegendsResponse legends = proxy.getNamedMapLegends(request);
        if (legendIndex < 0 || legendIndex >= legends.getLegend().size()
                || rowIndex < 0 || rowIndex >= legends.getLegend().get(legendIndex).getLegendRow().size()) {
            return Response.status(Response.Status.NOT_FOUND).build();
        }
        byte[] swatch = legends.getLegend().get(legendIndex).getLegendRow().get(rowIndex).getSwatch();
        return Response.ok(swatch, MapImages.mimeType(representation)).build();
    }

    /** Whether the table, layer or map (resourceType "tables", "layers" or "maps") renders in the coordinate system. */
    public Response isRenderableWithCoordSys(String coordSys, String resourceType, String resourceName,
            String authorization, SecurityContext securityContext) throws ServiceException {
        boolean renderable;
        if (resourceType.startsWith("table")) {
            IsTableRenderableWithCoordSysRequest request = new IsTableRenderableWithCoordSysRequest();
            request.setNamedTable(path(resourceName));
            request.setSrsName(coordSys);
            renderable = proxy.isTableRenderableWithCoordSys(request);
        } else if (resourceType.startsWith("layer")) {
            IsLayerRenderableWithCoordSysRequest request = new IsLayerRenderableWithCoordSysRequest();
            request.setNamedLayer(path(resourceName));
            request.setSrsName(coordSys);
            renderable = proxy.isLayerRenderableWithCoordSys(request);
        } else if (resourceType.startsWith("map")) {
            IsMapRenderableWithCoordSysRequest request = new IsMapRenderableWithCoordSysRequest();
            request.setNamedMap(path(resourceName));
            request.setSrsName(coordSys);
            renderable = proxy.isMapRenderableWithCoordSys(request);
        } else {
            return Response.status(Response.Status.BAD_REQUEST).entity("Unknown resource type " + resourceType).build();
        }
        return json(Collections.singletonMap("renderable", renderable));
    }

    /** The map view (center, zoom, scale) showing the bounds in an image of the size. */
    public Response zoomAndCenter(String bbox, Integer width, Integer height, String locale, String authorization,
            SecurityContext securityContext) throws ServiceException {
        return json(view(width, height, null, null, null, bbox));
    }

    /** The bounds of the view of center c with zoom z or scale s, in an image of the size. */
    public Response bbox(String zoom, Integer scale, String center, Integer width, Integer height, String locale,
            String authorization, SecurityContext securityContext) throws ServiceException {
        GetMapBoundsRequest request = new GetMapBoundsRequest();
        request.setImageWidth(width);
        request.setImageHeight(height);
        request.setLocale(locale);
        request.setMapView(view(width, height, center, zoom, scale, null));
        return json(proxy.getMapBounds(request).getBounds());
    }

    public Response getServiceConfigurationLocation(SecurityContext securityContext, String authorization) {
        return json(Collections.singletonMap("location", proxy.getConfigLocation()));
    }
}
