package com.pb.spectrum.spatial.component.mapping;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.geometries.v1.Pos;
import com.mapinfo.midev.service.mapping.DescribeNamedMapResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedResourceRequest;
import com.mapinfo.midev.service.mapping.DescribeNamedResourcesRequest;
import com.mapinfo.midev.service.mapping.GetNamedMapLegendRequest;
import com.mapinfo.midev.service.mapping.ListNamedLayersRequest;
import com.mapinfo.midev.service.mapping.v1.*;
import com.mapinfo.midev.service.mapping.ws.v1.IsMapRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.table.v1.NamedTable;
import com.mapinfo.midev.service.table.v1.Table;
import com.mapinfo.midev.service.table.v1.ViewTable;
import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.xml.XmlReader;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.TestHost;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mapping jobs through the mapping adapter as the context joins it; "mapper" may execute all but the closed map and the secret table. */
class MappingJobsTest {
    private static final String OPEN = "/t13/maps/open";
    private static final String CLOSED = "/t13/maps/closed";
    private static final String LAYER = "/t13/layers/countries";
    private static final String WORLD = "/t13/tables/world";
    private static final String SECRET = "/t13/tables/secret";
    private static final String MAP_XML = "<NamedMap><Bounds srsName=\"EPSG:3857\" minX=\"0\" minY=\"0\" maxX=\"2000\""
            + " maxY=\"1000\"/><Layers><NamedLayerRef resourceID=\"" + LAYER + "\"/></Layers></NamedMap>";

    private final MappingComponentAdapter adapter = TestHost.bean("mappingAdapter", MappingComponentAdapter.class);
    private final com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService rest =
            new com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService(adapter);

    @BeforeAll
    static void store() throws Exception {
        TestHost.loginAsAdmin();
        for (String table : List.of(WORLD, SECRET)) {
            TableStore.createTable(table, null, null, List.of(new AttributeDefinition("NAME", AttributeType.STRING, false)),
                    null, List.of(Map.of("NAME", "a")));
        }
        try (Session session = Repository.login()) {
            put(session, OPEN, NamedResourceType.NAMED_MAP_AND_VIEW, MAP_XML);
            put(session, CLOSED, NamedResourceType.NAMED_MAP_AND_VIEW, MAP_XML);
            put(session, LAYER, NamedResourceType.NAMED_FEATURE_LAYER, "<NamedFeatureLayer><FeatureLayer name=\"countries\"/>"
                    + "<NamedDataSourceDefinitionRef id=\"d1\" resourceID=\"" + WORLD + "\"/></NamedFeatureLayer>");
            put(session, "/t13/labels/names", NamedResourceType.NAMED_FEATURE_LABEL_SOURCE,
                    "<NamedFeatureLabelSource><NamedDataSourceDefinitionRef resourceID=\"" + WORLD + "\"/></NamedFeatureLabelSource>");
            put(session, "/t13/styles/red", NamedResourceType.NAMED_AREA_STYLE, "<NamedAreaStyle><Fill color=\"red\"/></NamedAreaStyle>");
        }
        TestHost.loginAs("mapper", "t13viewer");
        for (String path : List.of(OPEN, LAYER, WORLD, "/t13/labels/names")) {
            TestHost.host().getSecurityManager().setPermissions("mapper", true, "Location Intelligence.Named Resources", path,
                    ProductSecurityPermission.EXECUTE.getMask());
        }
    }

    private static void put(Session session, String path, NamedResourceType type, String xml) {
        session.putDefinition(path, type, xml.getBytes(StandardCharsets.UTF_8));
    }

    @BeforeEach
    void admin() {
        TestHost.loginAsAdmin();
    }

    @Test
    void listsAndDescribesWhatTheUserMayExecute() throws Exception {
        TestHost.loginAs("mapper");
        List<String> maps = adapter.listNamedMaps(new ListNamedMapsRequest()).getNamedMap();
        assertTrue(maps.contains(OPEN));
        assertFalse(maps.contains(CLOSED));
        assertTrue(adapter.listNamedLayersRest(new ListNamedLayersRequest()).getNamedLayers().contains(LAYER));

        DescribeNamedResourcesRequest many = new DescribeNamedResourcesRequest();
        many.getNamedResources().addAll(List.of(OPEN, CLOSED));
        List<DescribeNamedMapResponse> described = adapter.describeNamedMaps(many).getDescribeNamedMapsResponse();
        assertEquals(List.of(LAYER), described.get(0).getLayers());
        assertEquals(CLOSED, described.get(1).getPath());
        assertEquals("Access denied - " + CLOSED + " [EXECUTE].", described.get(1).getErrorMessage());
        assertThrows(AccessDeniedException.class, () -> adapter.describeNamedMap(describe(CLOSED)));

        assertEquals(List.of(WORLD), adapter.describeNamedLayer(describe(LAYER)).getTables());
        assertEquals(List.of(WORLD), adapter.describeNamedFeatureLabelSource(describe("/t13/labels/names")).getTables());
        DescribeNamedStyleRequest style = new DescribeNamedStyleRequest();
        style.setNamedStyle("/t13/styles/red");
        assertEquals("NamedAreaStyle", adapter.describeNamedStyle(style).getStyleType());
    }

    @Test
    void rendersImagesLegendsAndSwatchesAfterThePermissionWalk() throws Exception {
        TestHost.loginAs("mapper");
        assertImage(64, 32, rest.renderNamedMap("t13/maps/open", "png", 64, 32, null, null, null, null, null, null, null,
                null, null, null));
        assertImage(20, 10, rest.renderNamedLayer(LAYER, "png", 20, 10, null, null, null, null, null, null, null, null,
                null, null));
        assertImage(30, 15, rest.renderNamedTable(WORLD, "gif", 30, 15, "1000,500,EPSG:3857", "100 m", null, null, null,
                null, null, null, null, null));
        assertThrows(AccessDeniedException.class, () -> rest.renderNamedMap(CLOSED, "png", 64, 32, null, null, null, null,
                null, null, null, null, null, null));

        RenderInlineNamedMapRequest inline = image(new RenderInlineNamedMapRequest(), 40, 20);
        inline.setInlineNamedMap(new InlineNamedMap());
        inline.getInlineNamedMap().setAny(XmlReader.parse(MAP_XML.getBytes(StandardCharsets.UTF_8)));
        assertImage(40, 20, adapter.renderInlineNamedMap(inline).getImage());

        RenderNamedMapWithOverlayRequest overlay = image(new RenderNamedMapWithOverlayRequest(), 50, 25);
        overlay.setNamedMap(OPEN);
        overlay.setOverlayList(new OverlayList());
        overlay.getOverlayList().getOverlay().add(featureLayer(named(WORLD)));
        assertImage(50, 25, adapter.renderNamedMapWithOverlay(overlay).getImage());

        RenderMapRequest map = image(new RenderMapRequest(), 10, 10);
        map.setMap(new com.mapinfo.midev.service.mapping.v1.Map());
        map.getMap().getLayer().add(featureLayer(named(WORLD)));
        assertImage(10, 10, adapter.renderMap(map).getImage());
        ViewTable view = new ViewTable();
        view.setSQL("SELECT * FROM \"" + SECRET + "\"");
        GroupLayer group = new GroupLayer();
        group.getLayer().add(featureLayer(view));
        map.getMap().getLayer().add(group);
        assertEquals(SECRET, assertThrows(AccessDeniedException.class, () -> adapter.renderMap(map)).getResource());

        GetNamedMapLegendRequest legends = new GetNamedMapLegendRequest();
        legends.setNamedMap(OPEN);
        assertEquals(LAYER, adapter.getNamedMapLegends(legends).getLegend().get(0).getTitle());
        assertImage(12, 8, rest.getSwatch(OPEN, 0, 0, "png", 12, 8, null, null, null, null, null, null));
    }

    @Test
    void computesMapViewsAndServesTheImageCache() throws Exception {
        TestHost.loginAs("mapper");
        ZoomNamedMapByLevelRequest zoom = image(new ZoomNamedMapByLevelRequest(), 200, 100);
        zoom.setNamedMap(OPEN);
        zoom.setZoomLevel(distance(500));
        MapView zoomed = adapter.zoomNamedMapByLevel(zoom).getMapView();
        assertEquals(500, zoomed.getZoom().inMeters(), 1e-9);
        assertEquals(1000, zoomed.getCenter().getPos().getX(), 1e-9);
        PanNamedMapByXYRequest pan = image(new PanNamedMapByXYRequest(), 200, 100);
        pan.setNamedMap(OPEN);
        pan.setPanX(50);
        pan.setPanY(10);
        Pos panned = adapter.panNamedMapByXY(pan).getMapView().getCenter().getPos();
        assertEquals(1500, panned.getX(), 1e-9);
        assertEquals(400, panned.getY(), 1e-9);

        GetMapBoundsRequest bounds = view(new GetMapBoundsRequest());
        assertEquals(-100, adapter.getMapBounds(bounds).getBounds().getMinY(), 1e-9);
        assertEquals(400, adapter.getMapScale(view(new GetMapScaleRequest())).getScale() * 200 * 0.0254 / 96, 1e-9);
        ConvertPointToXYRequest toXY = view(new ConvertPointToXYRequest());
        toXY.getPoint().add(pos(100, 50));
        Pos xy = adapter.convertPointToXY(toXY).getXy().get(0);
        assertEquals(150, xy.getX(), 1e-9);
        assertEquals(25, xy.getY(), 1e-9);
        GetLengthRequest length = view(new GetLengthRequest());
        length.setPixelLength(20);
        assertEquals(40, adapter.getLength(length).getLength().getValue(), 1e-9);

        assertTrue(adapter.listMapImageMimeTypes(new ListMapImageMimeTypesRequest()).getMimeType().contains("image/png"));
        IsMapRenderableWithCoordSysRequest renderable = new IsMapRenderableWithCoordSysRequest();
        renderable.setNamedMap(OPEN);
        renderable.setSrsName("EPSG:4326");
        assertTrue(adapter.isMapRenderableWithCoordSys(renderable));
        renderable.setNamedMap(CLOSED);
        assertThrows(AccessDeniedException.class, () -> adapter.isMapRenderableWithCoordSys(renderable));

        RenderNamedMapRequest render = image(new RenderNamedMapRequest(), 16, 16);
        render.setNamedMap(OPEN);
        RenderNamedMapResponse rendered = adapter.renderNamedMap(render);
        // RESTMappingService.getImageFromCache answers 404 when the adapter's fetch throws
        assertArrayEquals(rendered.getImage(), adapter.getImageFromCache(rendered.getCacheKey()));
        assertThrows(RuntimeException.class, () -> adapter.getImageFromCache("no-such-key"));
    }

    private static DescribeNamedResourceRequest describe(String path) {
        DescribeNamedResourceRequest request = new DescribeNamedResourceRequest();
        request.setNamedResource(path);
        return request;
    }

    private static <T extends MapViewRequest> T image(T request, int width, int height) {
        request.setImageWidth(width);
        request.setImageHeight(height);
        return request;
    }

    /** A request on the view centered at 0,0 in EPSG:3857, 400 m wide, in a 200 x 100 image. */
    private static <T extends MapViewRequest> T view(T request) {
        Point center = new Point();
        center.setSrsName("EPSG:3857");
        center.setPos(pos(0, 0));
        MapView view = new MapView();
        view.setCenter(center);
        view.setZoom(distance(400));
        request.setMapView(view);
        return image(request, 200, 100);
    }

    private static Distance distance(double meters) {
        Distance distance = new Distance();
        distance.setValue(meters);
        distance.setUom(DistanceUnit.METER);
        return distance;
    }

    private static Pos pos(double x, double y) {
        Pos pos = new Pos();
        pos.setX(x);
        pos.setY(y);
        return pos;
    }

    private static NamedTable named(String path) {
        NamedTable table = new NamedTable();
        table.setName(path);
        return table;
    }

    private static FeatureLayer featureLayer(Table table) {
        FeatureLayer layer = new FeatureLayer();
        layer.setTable(table);
        return layer;
    }

    private static void assertImage(int width, int height, Response response) throws Exception {
        assertImage(width, height, (byte[]) response.getEntity());
    }

    private static void assertImage(int width, int height, byte[] image) throws Exception {
        java.awt.image.BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
        assertEquals(width + "x" + height, read.getWidth() + "x" + read.getHeight());
    }
}
