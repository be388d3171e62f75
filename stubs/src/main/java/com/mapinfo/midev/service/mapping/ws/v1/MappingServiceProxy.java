// Stand-in for the engine class MappingServiceProxy: the mapping service over the repository's named maps, layers, label
// sources and styles (definitions read as XML: see below). Images are blank, of the requested size and format, and kept in
// an in-memory image cache under the key their response carries. Map views are computed from the request in the units of
// the view's SRS (degrees for EPSG:4326/4269, else meters); no reprojection. Not the product's code.
package com.mapinfo.midev.service.mapping.ws.v1;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;
import com.mapinfo.midev.service.geometries.v1.Geometry;
import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.geometries.v1.Pos;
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
import com.mapinfo.midev.service.mapping.NamedResourceDescription;
import com.mapinfo.midev.service.mapping.RestGetMapLegendRequest;
import com.mapinfo.midev.service.mapping.RestRenderMapRequest;
import com.mapinfo.midev.service.mapping.util.MapImages;
import com.mapinfo.midev.service.mapping.v1.*;
import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;
import com.mapinfo.midev.util.MapInfoRuntimeException;
import com.mapinfo.midev.xml.XmlReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKBWriter;
import org.w3c.dom.Element;

/**
 * Named resource XML read here (any namespace): the layers are the children of the first {@code Layers} element (else of
 * the root) whose name ends with "Layer" (named by their {@code name} attribute) or {@code NamedLayerRef} (named by its
 * {@code resourceID}); the tables are the {@code resourceID}s of the {@code NamedDataSourceDefinitionRef} elements; a map's
 * view is its first {@code Bounds srsName minX minY maxX maxY} element, else the whole world in EPSG:4326.
 */
public class MappingServiceProxy implements IMappingServiceProxy {
    public static final Set<NamedResourceType> MAPS = EnumSet.of(NamedResourceType.NAMED_MAP_AND_VIEW);
    public static final Set<NamedResourceType> LAYERS = kinds("_LAYER");
    public static final Set<NamedResourceType> TABLES = EnumSet.of(NamedResourceType.NAMED_TABLE);
    private static final Set<NamedResourceType> LABEL_SOURCES = EnumSet.of(NamedResourceType.NAMED_FEATURE_LABEL_SOURCE);
    private static final Set<NamedResourceType> STYLES = kinds("_STYLE");
    private static final Set<String> GEOGRAPHIC = Set.of("EPSG:4326", "EPSG:4269");
    private static final double METERS_PER_DEGREE = 6378137 * Math.PI / 180;
    private static final double METERS_PER_INCH = 0.0254;
    private static final int DEFAULT_DPI = 96;
    private static final int DEFAULT_SWATCH_SIZE = 16;
    private static final int IMAGE_CACHE_SIZE = 200;
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private final IConfigurationManager<?> configurationManager;
    private final java.util.Map<String, byte[]> images = Collections.synchronizedMap(
            new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(java.util.Map.Entry<String, byte[]> eldest) {
                    return size() > IMAGE_CACHE_SIZE;
                }
            });

    public MappingServiceProxy(IConfigurationManager<?> configurationManager) {
        this.configurationManager = configurationManager;
    }

    private static Set<NamedResourceType> kinds(String suffix) {
        Set<NamedResourceType> kinds = EnumSet.noneOf(NamedResourceType.class);
        for (NamedResourceType type : NamedResourceType.values()) {
            if (type.name().endsWith(suffix) && type != NamedResourceType.NAMED_WMTS_LAYER) {
                kinds.add(type);
            }
        }
        return kinds;
    }

    /** The paths of the repository's named resources of the kinds, sorted. */
    public static List<String> list(Set<NamedResourceType> kinds) {
        List<String> paths = new ArrayList<>();
        try (Session session = Repository.login()) {
            for (NamedResourceType kind : kinds) {
                paths.addAll(session.listResource("/", kind.value(), true));
            }
        }
        Collections.sort(paths);
        return paths;
    }

    /** The definition of the named resource at the path, or null when there is none of the kinds there. */
    public static Element find(String path, Set<NamedResourceType> kinds) {
        try (Session session = Repository.login()) {
            return path != null && session.pathExists(path) && kinds.contains(session.getType(path))
                    ? XmlReader.parse(session.readDefinition(path)) : null;
        }
    }

    /** The names of the layers of a named map or layer definition. */
    public static List<String> layers(Element definition) {
        Element set = XmlReader.first(definition, "Layers");
        List<String> names = new ArrayList<>();
        for (Element layer : XmlReader.children(set != null ? set : definition)) {
            if (layer.getLocalName().endsWith("Layer") || layer.getLocalName().equals("NamedLayerRef")) {
                names.add(layer.hasAttribute("resourceID") ? layer.getAttribute("resourceID") : layer.getAttribute("name"));
            }
        }
        return names;
    }

    private static Element require(String path, Set<NamedResourceType> kinds, String what) throws ServiceException {
        Element definition = find(path, kinds);
        if (definition == null) {
            throw fault(what + " not found: " + path);
        }
        return definition;
    }

    static ServiceException fault(String message) {
        return new ServiceException(message, new MapInfoDeveloperException(message, null), null);
    }

    // ---- lists and descriptions

    @Override
    public ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request) {
        ListNamedMapsResponse response = new ListNamedMapsResponse();
        response.getNamedMap().addAll(list(MAPS));
        return response;
    }

    @Override
    public com.mapinfo.midev.service.mapping.ListNamedMapsResponse listNamedMapsRest(
            com.mapinfo.midev.service.mapping.ListNamedMapsRequest request) {
        com.mapinfo.midev.service.mapping.ListNamedMapsResponse response = new com.mapinfo.midev.service.mapping.ListNamedMapsResponse();
        response.getNamedMaps().addAll(list(MAPS));
        return response;
    }

    @Override
    public ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request) {
        NamedLayerList layers = new NamedLayerList();
        layers.getNamedLayer().addAll(list(LAYERS));
        ListNamedLayersResponse response = new ListNamedLayersResponse();
        response.setNamedLayerList(layers);
        return response;
    }

    @Override
    public com.mapinfo.midev.service.mapping.ListNamedLayersResponse listNamedLayersRest(
            com.mapinfo.midev.service.mapping.ListNamedLayersRequest request) {
        com.mapinfo.midev.service.mapping.ListNamedLayersResponse response = new com.mapinfo.midev.service.mapping.ListNamedLayersResponse();
        response.getNamedLayers().addAll(list(LAYERS));
        return response;
    }

    private static <T extends NamedResourceDescription> T describe(T description, String path, Set<NamedResourceType> kinds,
            String what) throws ServiceException {
        description.setPath(path);
        Element definition = require(path, kinds, what);
        description.getLayers().addAll(layers(definition));
        for (Element table : XmlReader.all(definition, "NamedDataSourceDefinitionRef")) {
            description.getTables().add(table.getAttribute("resourceID"));
        }
        return description;
    }

    /** One description per name; a name that cannot be described gets an entry with the error. */
    private static <T extends NamedResourceDescription> void describe(List<T> descriptions, List<String> paths,
            java.util.function.Supplier<T> entry, Set<NamedResourceType> kinds, String what) {
        for (String path : paths) {
            T description = entry.get();
            try {
                describe(description, path, kinds, what);
            } catch (ServiceException e) {
                description.setErrorMessage(e.getMessage());
            }
            descriptions.add(description);
        }
    }

    @Override
    public DescribeNamedMapResponse describeNamedMap(DescribeNamedResourceRequest request) throws ServiceException {
        return describe(new DescribeNamedMapResponse(), request.getNamedResource(), MAPS, "Named map");
    }

    @Override
    public DescribeNamedMapsResponse describeNamedMaps(DescribeNamedResourcesRequest request) {
        DescribeNamedMapsResponse response = new DescribeNamedMapsResponse();
        describe(response.getDescribeNamedMapsResponse(), request.getNamedResources(), DescribeNamedMapResponse::new, MAPS,
                "Named map");
        return response;
    }

    @Override
    public DescribeNamedLayerResponse describeNamedLayer(DescribeNamedResourceRequest request) throws ServiceException {
        return describe(new DescribeNamedLayerResponse(), request.getNamedResource(), LAYERS, "Named layer");
    }

    @Override
    public DescribeNamedLayersResponse describeNamedLayers(DescribeNamedResourcesRequest request) {
        DescribeNamedLayersResponse response = new DescribeNamedLayersResponse();
        describe(response.getDescribeNamedLayerResponse(), request.getNamedResources(), DescribeNamedLayerResponse::new,
                LAYERS, "Named layer");
        return response;
    }

    @Override
    public DescribeNamedFeatureLabelSourceResponse describeNamedFeatureLabelSource(DescribeNamedResourceRequest request)
            throws ServiceException {
        return describe(new DescribeNamedFeatureLabelSourceResponse(), request.getNamedResource(), LABEL_SOURCES,
                "Named feature label source");
    }

    @Override
    public DescribeNamedFeatureLabelSourcesResponse describeNamedFeatureLabelSources(DescribeNamedResourcesRequest request) {
        DescribeNamedFeatureLabelSourcesResponse response = new DescribeNamedFeatureLabelSourcesResponse();
        describe(response.getDescribeNamedFeatureLabelSourceResponse(), request.getNamedResources(),
                DescribeNamedFeatureLabelSourceResponse::new, LABEL_SOURCES, "Named feature label source");
        return response;
    }

    @Override
    public DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest request) throws ServiceException {
        String path = request.getNamedStyle();
        require(path, STYLES, "Named style");
        DescribeNamedStyleResponse response = new DescribeNamedStyleResponse();
        response.setPath(path);
        try (Session session = Repository.login()) {
            response.setStyleType(session.getType(path).getSimpleName());
            response.setDefinition(new String(session.readDefinition(path), StandardCharsets.UTF_8));
        }
        return response;
    }

    @Override
    public ListMapImageMimeTypesResponse listMapImageMimeTypes(ListMapImageMimeTypesRequest request) {
        ListMapImageMimeTypesResponse response = new ListMapImageMimeTypesResponse();
        response.getMimeType().addAll(MapImages.mimeTypes());
        return response;
    }

    @Override
    public boolean isTableRenderableWithCoordSys(IsTableRenderableWithCoordSysRequest request) throws ServiceException {
        return renderable(request.getNamedTable(), TABLES, "Named table", request.getSrsName());
    }

    @Override
    public boolean isLayerRenderableWithCoordSys(IsLayerRenderableWithCoordSysRequest request) throws ServiceException {
        return renderable(request.getNamedLayer(), LAYERS, "Named layer", request.getSrsName());
    }

    @Override
    public boolean isMapRenderableWithCoordSys(IsMapRenderableWithCoordSysRequest request) throws ServiceException {
        return renderable(request.getNamedMap(), MAPS, "Named map", request.getSrsName());
    }

    private static boolean renderable(String path, Set<NamedResourceType> kinds, String what, String srsName)
            throws ServiceException {
        require(path, kinds, what);
        return CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(srsName) != null;
    }

    // ---- rendering and the image cache

    private <T extends MapImageResponse> T render(T response, ImageRequest request, View view) throws ServiceException {
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        try {
            response.setMimeType(MapImages.mimeType(request.getImageMimeType()));
            response.setImage(MapImages.blank(size[0], size[1], response.getMimeType()));
        } catch (IllegalArgumentException e) {
            throw fault(e.getMessage());
        }
        response.setCacheKey(UUID.randomUUID().toString());
        putImageIntoCache(response.getCacheKey(), response.getImage());
        response.setMapView(view.toMapView(request));
        return response;
    }

    @Override
    public RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request) throws ServiceException {
        return render(new RenderNamedMapResponse(), request, start(request, require(request.getNamedMap(), MAPS, "Named map")));
    }

    @Override
    public RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(RenderNamedMapWithOverlayRequest request)
            throws ServiceException {
        Element map = require(request.getNamedMap(), MAPS, "Named map");
        return render(new RenderNamedMapWithOverlayResponse(), request, start(request, map));
    }

    @Override
    public RenderInlineNamedMapResponse renderInlineNamedMap(RenderInlineNamedMapRequest request) throws ServiceException {
        Element map = request.getInlineNamedMap() == null ? null : request.getInlineNamedMap().getAny();
        if (map == null) {
            throw fault("An inline named map is required");
        }
        return render(new RenderInlineNamedMapResponse(), request, start(request, map));
    }

    @Override
    public RenderMapResponse renderMap(RenderMapRequest request) throws ServiceException {
        return render(new RenderMapResponse(), request, start(request, null));
    }

    @Override
    public RenderMapResponse renderMapRest(RestRenderMapRequest request) throws ServiceException {
        return render(new RenderMapResponse(), request, start(request, null));
    }

    @Override
    public MapImageResponse renderTable(RenderTableRequest request) throws ServiceException {
        require(request.getNamedTable() == null ? null : request.getNamedTable().getName(), TABLES, "Named table");
        return render(new MapImageResponse(), request, start(request, null));
    }

    @Override
    public MapImageResponse renderLayer(RenderLayerRequest request) throws ServiceException {
        Element layer = require(request.getNamedLayer() == null ? null : request.getNamedLayer().getName(), LAYERS,
                "Named layer");
        return render(new MapImageResponse(), request, start(request, layer));
    }

    @Override
    public byte[] getImageFromCache(String key) {
        byte[] image = images.get(key);
        if (image == null) {
            throw new MapInfoRuntimeException("No image in the cache under the key " + key);
        }
        return image;
    }

    @Override
    public void putImageIntoCache(String key, byte[] image) {
        images.put(key, image);
    }

    @Override
    public File getImagesDirectory() {
        return new File(System.getProperty("java.io.tmpdir"), "mapping-images");
    }

    @Override
    public String getConfigLocation() {
        return configurationManager.getLocation();
    }

    @Override
    public void dispose() {
        images.clear();
    }

    // ---- legends: one per layer, with one row and a blank swatch

    private static <T extends LegendsResponse> T legends(T response, LegendRequest request, List<String> layers)
            throws ServiceException {
        int width = request.getSwatchWidth() == null ? DEFAULT_SWATCH_SIZE : request.getSwatchWidth();
        int height = request.getSwatchHeight() == null ? DEFAULT_SWATCH_SIZE : request.getSwatchHeight();
        byte[] swatch;
        try {
            swatch = MapImages.blank(width, height, request.getSwatchMimeType());
        } catch (IllegalArgumentException e) {
            throw fault(e.getMessage());
        }
        for (String layer : layers) {
            LegendRow row = new LegendRow();
            row.setDescription(layer);
            row.setSwatch(swatch);
            Legend legend = new Legend();
            legend.setTitle(layer);
            legend.getLegendRow().add(row);
            response.getLegend().add(legend);
        }
        return response;
    }

    private static <L> List<String> names(List<L> layers, Function<L, String> name) {
        List<String> names = new ArrayList<>();
        for (L layer : layers) {
            names.add(name.apply(layer) != null ? name.apply(layer) : layer.getClass().getSimpleName());
        }
        return names;
    }

    @Override
    public GetNamedMapLegendsResponse getNamedMapLegends(GetNamedMapLegendRequest request) throws ServiceException {
        return legends(new GetNamedMapLegendsResponse(), request, layers(require(request.getNamedMap(), MAPS, "Named map")));
    }

    @Override
    public GetMapLegendsResponse getMapLegends(GetMapLegendRequest request) throws ServiceException {
        List<Layer> layers = request.getMap() == null ? Collections.emptyList() : request.getMap().getLayer();
        return legends(new GetMapLegendsResponse(), request, names(layers, Layer::getName));
    }

    @Override
    public GetMapLegendsResponse getMapLegendsRest(RestGetMapLegendRequest request) throws ServiceException {
        List<com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer> layers =
                request.getMap() == null || request.getMap().getMapDescription() == null ? Collections.emptyList()
                        : request.getMap().getMapDescription().getLayers();
        return legends(new GetMapLegendsResponse(), request,
                names(layers, com.mapinfo.midev.service.common.json.mapping.layer.v1.Layer::getName));
    }

    @Override
    public GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(GetNamedMapWithOverlayLegendRequest request)
            throws ServiceException {
        List<String> layers = layers(require(request.getNamedMap(), MAPS, "Named map"));
        if (request.getOverlayList() != null) {
            layers.addAll(names(request.getOverlayList().getOverlay(), Layer::getName));
        }
        return legends(new GetNamedMapWithOverlayLegendResponse(), request, layers);
    }

    // ---- map views

    @Override
    public GetMapCenterResponse getMapCenter(GetMapCenterRequest request) throws ServiceException {
        GetMapCenterResponse response = new GetMapCenterResponse();
        response.setCenter(View.of(request).center());
        return response;
    }

    @Override
    public GetMapScaleResponse getMapScale(GetMapScaleRequest request) throws ServiceException {
        size(request.getImageWidth(), 1);
        GetMapScaleResponse response = new GetMapScaleResponse();
        response.setScale(View.of(request).toMapView(request).getScale());
        return response;
    }

    @Override
    public GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request) throws ServiceException {
        View view = View.of(request);
        GetMapZoomLevelResponse response = new GetMapZoomLevelResponse();
        response.setZoomLevel(distance(view.zoom * view.metersPerUnit(), request.getUom()));
        return response;
    }

    @Override
    public GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request) throws ServiceException {
        View view = View.of(request);
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        Bounds bounds = new Bounds();
        bounds.setSrsName(view.srs);
        bounds.setMinX(view.x - view.zoom / 2);
        bounds.setMaxX(view.x + view.zoom / 2);
        bounds.setMinY(view.y - view.zoom * size[1] / size[0] / 2);
        bounds.setMaxY(view.y + view.zoom * size[1] / size[0] / 2);
        GetMapBoundsResponse response = new GetMapBoundsResponse();
        response.setBounds(bounds);
        return response;
    }

    @Override
    public GetLengthResponse getLength(GetLengthRequest request) throws ServiceException {
        View view = View.of(request);
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        if (request.getPixelLength() == null) {
            throw fault("A pixel length is required");
        }
        GetLengthResponse response = new GetLengthResponse();
        response.setLength(distance(request.getPixelLength() * view.zoom / size[0] * view.metersPerUnit(), request.getUom()));
        return response;
    }

    @Override
    public ConvertMapViewResponse convertMapView(ConvertMapViewRequest request) throws ServiceException {
        if (request.getBounds() == null) {
            throw fault("Bounds are required");
        }
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        ConvertMapViewResponse response = new ConvertMapViewResponse();
        MapViewRequest sized = new MapViewRequest();
        sized.setImageWidth(size[0]);
        sized.setImageHeight(size[1]);
        response.setMapView(View.fit(request.getBounds(), size).toMapView(sized));
        return response;
    }

    @Override
    public ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest request) throws ServiceException {
        View view = View.of(request);
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        ConvertPointToXYResponse response = new ConvertPointToXYResponse();
        for (Pos point : request.getPoint()) {
            response.getXy().add(pos((point.getX() - view.minX()) * size[0] / view.zoom,
                    (view.maxY(size) - point.getY()) * size[0] / view.zoom));
        }
        return response;
    }

    private static Coordinate[] toMap(ConvertXYRequest request) throws ServiceException {
        View view = View.of(request);
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        Coordinate[] coordinates = new Coordinate[request.getXy().size()];
        for (int i = 0; i < coordinates.length; i++) {
            Pos xy = request.getXy().get(i);
            coordinates[i] = new Coordinate(view.minX() + xy.getX() * view.zoom / size[0],
                    view.maxY(size) - xy.getY() * view.zoom / size[0]);
        }
        return coordinates;
    }

    @Override
    public ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest request) throws ServiceException {
        ConvertXYToPointResponse response = new ConvertXYToPointResponse();
        for (Coordinate coordinate : toMap(request)) {
            response.getWkb().add(new WKBWriter().write(FACTORY.createPoint(coordinate)));
        }
        return response;
    }

    @Override
    public ConvertXYToLineStringResponse convertXYToLineString(ConvertXYToLineStringRequest request) throws ServiceException {
        ConvertXYToLineStringResponse response = new ConvertXYToLineStringResponse();
        try {
            response.setWkb(new WKBWriter().write(FACTORY.createLineString(toMap(request))));
        } catch (IllegalArgumentException e) {
            throw fault(e.getMessage());
        }
        return response;
    }

    @Override
    public ConvertXYToEnvelopeResponse convertXYToEnvelope(ConvertXYToEnvelopeRequest request) throws ServiceException {
        Envelope envelope = new Envelope();
        for (Coordinate coordinate : toMap(request)) {
            envelope.expandToInclude(coordinate);
        }
        ConvertXYToEnvelopeResponse response = new ConvertXYToEnvelopeResponse();
        response.setWkb(new WKBWriter().write(FACTORY.toGeometry(envelope)));
        return response;
    }

    @Override
    public ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest request) throws ServiceException {
        List<Coordinate> ring = new ArrayList<>(List.of(toMap(request)));
        if (!ring.isEmpty() && !ring.get(0).equals2D(ring.get(ring.size() - 1))) {
            ring.add(ring.get(0));
        }
        ConvertXYToPolygonResponse response = new ConvertXYToPolygonResponse();
        try {
            response.setWkb(new WKBWriter().write(FACTORY.createPolygon(ring.toArray(new Coordinate[0]))));
        } catch (IllegalArgumentException e) {
            throw fault(e.getMessage());
        }
        return response;
    }

    @Override
    public ZoomNamedMapByScaleResponse zoomNamedMapByScale(ZoomNamedMapByScaleRequest request) throws ServiceException {
        View view = start(request);
        if (request.getScale() == null) {
            throw fault("A scale is required");
        }
        ZoomNamedMapByScaleResponse response = new ZoomNamedMapByScaleResponse();
        response.setMapView(view.zoomed(request.getScale() * imageMeters(request) / view.metersPerUnit()).toMapView(request));
        return response;
    }

    @Override
    public ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest request) throws ServiceException {
        View view = start(request);
        if (request.getZoomLevel() == null) {
            throw fault("A zoom level is required");
        }
        ZoomNamedMapByLevelResponse response = new ZoomNamedMapByLevelResponse();
        response.setMapView(view.zoomed(request.getZoomLevel().inMeters() / view.metersPerUnit()).toMapView(request));
        return response;
    }

    @Override
    public ZoomNamedMapByWindowResponse zoomNamedMapByWindow(ZoomNamedMapByWindowRequest request) throws ServiceException {
        View view = start(request);
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        Bounds window = request.getWindow();
        if (window == null) {
            throw fault("A window is required");
        }
        double pixel = view.zoom / size[0];
        Bounds bounds = new Bounds();
        bounds.setSrsName(view.srs);
        bounds.setMinX(view.minX() + Math.min(window.getMinX(), window.getMaxX()) * pixel);
        bounds.setMaxX(view.minX() + Math.max(window.getMinX(), window.getMaxX()) * pixel);
        bounds.setMinY(view.maxY(size) - Math.max(window.getMinY(), window.getMaxY()) * pixel);
        bounds.setMaxY(view.maxY(size) - Math.min(window.getMinY(), window.getMaxY()) * pixel);
        ZoomNamedMapByWindowResponse response = new ZoomNamedMapByWindowResponse();
        response.setMapView(View.fit(bounds, size).toMapView(request));
        return response;
    }

    @Override
    public PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request) throws ServiceException {
        View view = start(request);
        int[] size = size(request.getImageWidth(), request.getImageHeight());
        double pixel = view.zoom / size[0];
        int panX = request.getPanX() == null ? 0 : request.getPanX();
        int panY = request.getPanY() == null ? 0 : request.getPanY();
        PanNamedMapByXYResponse response = new PanNamedMapByXYResponse();
        response.setMapView(new View(view.x + panX * pixel, view.y - panY * pixel, view.srs, view.zoom).toMapView(request));
        return response;
    }

    @Override
    public PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest request) throws ServiceException {
        View view = start(request);
        Point center = request.getCenter();
        if (center == null || center.getPos() == null) {
            throw fault("A center is required");
        }
        String srs = center.getSrsName() != null ? center.getSrsName() : view.srs;
        PanNamedMapByCenterResponse response = new PanNamedMapByCenterResponse();
        response.setMapView(new View(center.getPos().getX(), center.getPos().getY(), srs, view.zoom).toMapView(request));
        return response;
    }

    private static View start(NamedMapViewRequest request) throws ServiceException {
        return start(request, require(request.getNamedMap(), MAPS, "Named map"));
    }

    /** The request's view, completed from the definition's view (the whole world in EPSG:4326 without one). */
    private static View start(MapViewRequest request, Element definition) throws ServiceException {
        Element element = definition == null ? null : XmlReader.first(definition, "Bounds");
        View view = new View(0, 0, "EPSG:4326", 360);
        if (element != null) {
            Bounds bounds = new Bounds();
            bounds.setSrsName(element.getAttribute("srsName"));
            bounds.setMinX(Double.parseDouble(element.getAttribute("minX")));
            bounds.setMinY(Double.parseDouble(element.getAttribute("minY")));
            bounds.setMaxX(Double.parseDouble(element.getAttribute("maxX")));
            bounds.setMaxY(Double.parseDouble(element.getAttribute("maxY")));
            view = View.fit(bounds, new int[] {request.getImageWidth() == null ? 1 : request.getImageWidth(),
                request.getImageHeight() == null ? 1 : request.getImageHeight()});
        }
        MapView given = request.getMapView();
        if (given != null && given.getCenter() != null && given.getCenter().getPos() != null) {
            Point center = given.getCenter();
            view = new View(center.getPos().getX(), center.getPos().getY(),
                    center.getSrsName() != null ? center.getSrsName() : view.srs, view.zoom);
        }
        if (given != null && (given.getZoom() != null || given.getScale() != null)) {
            view = view.zoomed(zoomMeters(given, request) / view.metersPerUnit());
        }
        return view;
    }

    private static double zoomMeters(MapView view, MapViewRequest request) throws ServiceException {
        if (view.getZoom() != null) {
            return view.getZoom().inMeters();
        } else if (view.getScale() != null) {
            size(request.getImageWidth(), 1);
            return view.getScale() * imageMeters(request);
        }
        throw fault("A map view needs a zoom or a scale");
    }

    /** The width of the image on paper, in meters. */
    private static double imageMeters(MapViewRequest request) throws ServiceException {
        int dpi = request.getResolution() == null ? DEFAULT_DPI : request.getResolution();
        return size(request.getImageWidth(), 1)[0] * METERS_PER_INCH / dpi;
    }

    private static int[] size(Integer width, Integer height) throws ServiceException {
        if (width == null || height == null || width <= 0 || height <= 0) {
            throw fault("An image width and height are required");
        }
        return new int[] {width, height};
    }

    private static Distance distance(double meters, DistanceUnit unit) {
        Distance distance = new Distance();
        distance.setUom(unit == null ? DistanceUnit.METER : unit);
        distance.setValue(distance.getUom().fromMeters(meters));
        return distance;
    }

    private static Pos pos(double x, double y) {
        Pos pos = new Pos();
        pos.setX(x);
        pos.setY(y);
        return pos;
    }

    /** A map view in the units of its SRS: center and horizontal extent (zoom). */
    private static final class View {
        private final double x;
        private final double y;
        private final String srs;
        private final double zoom;

        View(double x, double y, String srs, double zoom) {
            this.x = x;
            this.y = y;
            this.srs = srs;
            this.zoom = zoom;
        }

        /** The view the request gives: its center and zoom (or scale) are required. */
        static View of(MapViewRequest request) throws ServiceException {
            MapView view = request.getMapView();
            if (view == null || view.getCenter() == null || view.getCenter().getPos() == null) {
                throw fault("A map view with a center is required");
            }
            View center = new View(view.getCenter().getPos().getX(), view.getCenter().getPos().getY(),
                    view.getCenter().getSrsName() != null ? view.getCenter().getSrsName() : "EPSG:4326", 0);
            return center.zoomed(zoomMeters(view, request) / center.metersPerUnit());
        }

        /** The view showing the bounds whole in an image of the size. */
        static View fit(Bounds bounds, int[] size) {
            double width = Math.abs(bounds.getMaxX() - bounds.getMinX());
            double height = Math.abs(bounds.getMaxY() - bounds.getMinY());
            return new View((bounds.getMinX() + bounds.getMaxX()) / 2, (bounds.getMinY() + bounds.getMaxY()) / 2,
                    bounds.getSrsName() == null || bounds.getSrsName().isEmpty() ? "EPSG:4326" : bounds.getSrsName(),
                    Math.max(width, height * size[0] / size[1]));
        }

        View zoomed(double newZoom) {
            return new View(x, y, srs, newZoom);
        }

        double metersPerUnit() {
            return GEOGRAPHIC.contains(CoordSysFactory.canonical(srs)) ? METERS_PER_DEGREE : 1;
        }

        double minX() {
            return x - zoom / 2;
        }

        double maxY(int[] size) {
            return y + zoom * size[1] / size[0] / 2;
        }

        Point center() {
            return (Point) Geometry.fromJts(FACTORY.createPoint(new Coordinate(x, y)), srs);
        }

        /** As a service map view: center, zoom in meters and, when the request gives an image width, scale. */
        MapView toMapView(MapViewRequest request) throws ServiceException {
            MapView view = new MapView();
            view.setCenter(center());
            view.setZoom(distance(zoom * metersPerUnit(), DistanceUnit.METER));
            if (request.getImageWidth() != null) {
                view.setScale(zoom * metersPerUnit() / imageMeters(request));
            }
            return view;
        }
    }
}
