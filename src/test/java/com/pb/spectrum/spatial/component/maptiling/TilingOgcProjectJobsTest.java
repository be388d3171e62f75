package com.pb.spectrum.spatial.component.maptiling;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.maptiling.rest.v1.RESTMapTilingService;
import com.mapinfo.midev.service.miproaddin.rest.v1.RESTMIProAddinService;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.wfs.rest.v1.HttpRequest;
import com.mapinfo.midev.wms.WMSResponse;
import com.mapinfo.midev.wms.WMSServletRequest;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.TestHost;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;
import com.pb.spectrum.spatial.component.miproaddin.MIProAddinComponentAdapter;
import com.pb.spectrum.spatial.component.namedresource.NamedResourceComponentAdapter;
import com.pb.spectrum.spatial.component.project.ProjectComponentAdapter;
import com.pb.spectrum.spatial.component.wfs.WFSComponentAdapter;
import com.pb.spectrum.spatial.component.wms.WMSComponentAdapter;
import com.pb.spectrum.spatial.component.wmts.WmtsComponentAdapter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Map tiling, WMS, WFS, WMTS, project and add-in jobs through their adapters as the context joins them. */
class TilingOgcProjectJobsTest {
    private static final String TYPE = "Location Intelligence.Named Resources";
    private static final String TILE = "/t13/tiles/world";
    private static final String CLOSED_TILE = "/t13/tiles/closed";
    private static final String MAP = "/t13/maps/open";
    private static final String TABLE = "/t13/tables/world";

    static {
        System.setProperty("spatial.wms.filter.enabled", "true");
        System.setProperty("spatial.wfs.filter.enabled", "true");
    }

    @BeforeAll
    static void store() throws Exception {
        TestHost.loginAsAdmin();
        for (String table : List.of(TABLE, "/t13/tables/other")) {
            TableStore.createTable(table, null, null, List.of(new AttributeDefinition("NAME", AttributeType.STRING, false)),
                    null, List.of(Map.of("NAME", "Alpha")));
        }
        try (Session session = Repository.login()) {
            for (String map : List.of(MAP, "/t13/maps/other")) {
                session.putDefinition(map, NamedResourceType.NAMED_MAP_AND_VIEW, "<NamedMap/>".getBytes(StandardCharsets.UTF_8));
            }
            for (String tile : List.of(TILE, CLOSED_TILE)) {
                session.putDefinition(tile, NamedResourceType.NAMED_TILE, ("<NamedTile><Name>world</Name><SrsName>EPSG:3857"
                        + "</SrsName><Bounds minX=\"-1\" minY=\"-1\" maxX=\"1\" maxY=\"1\"/><MinLevel>0</MinLevel><MaxLevel>3"
                        + "</MaxLevel><TileWidth>32</TileWidth><MimeType>image/png</MimeType><NamedMap>" + MAP
                        + "</NamedMap></NamedTile>").getBytes(StandardCharsets.UTF_8));
            }
            session.createFolder("/t13/projects");
            session.createFolder("/t13/private");
            session.save();
        }
        TestHost.loginAs("planner", "t13planner");
        TestHost.host().getSecurityManager().setPermissions("planner", true, TYPE, TILE,
                ProductSecurityPermission.EXECUTE.getMask());
        TestHost.host().getSecurityManager().setPermissions("planner", true, TYPE, "/t13/projects/",
                ProductSecurityPermission.convert(ProductSecurityPermission.EXECUTE, ProductSecurityPermission.WRITE));
    }

    @BeforeEach
    void admin() {
        TestHost.loginAsAdmin();
    }

    @Test
    void servesTiledMapsAndTiles() throws Exception {
        MapTilingComponentAdapter adapter = TestHost.bean("mapTilingAdapter", MapTilingComponentAdapter.class);
        RESTMapTilingService rest = new RESTMapTilingService(adapter, null);
        TestHost.loginAs("planner");
        List<?> maps = adapter.getMaps(new Properties()).getMaps();
        assertTrue(maps.contains(TILE));
        assertFalse(maps.contains(CLOSED_TILE));
        Properties properties = new Properties();
        properties.setProperty("mapName", "t13/tiles/world");
        ITileDefinition tile = adapter.getDescription(properties);
        assertEquals(32, tile.getTileWidth());
        assertEquals(3, tile.getMapMaxLevel());
        assertImage(32, 32, (byte[]) rest.getTile(null, "t13/tiles/world", "2", "1", "3", "png", null, null).getEntity());
        assertThrows(AccessDeniedException.class, () -> rest.getTile(null, "t13/tiles/closed", "2", "1", "3", "png", null, null));
        assertEquals("{\"cleared\":true}", rest.clearTile("t13/tiles/world", "2", null, null).getEntity());
        assertEquals("{\"cleared\":false}", rest.clearTile("t13/tiles/world", "2", null, null).getEntity());
        assertEquals(-6378137 * Math.PI, adapter.getSrsBounds("EPSG:3857").getMinX(), 1e-6);
    }

    @Test
    void answersWmsAndWfsRequestsThroughTheResponseFilter() throws Exception {
        WMSComponentAdapter wms = TestHost.bean("wmsAdapter", WMSComponentAdapter.class);
        String capabilities = text(wms.process(new WMSServletRequest(Map.of("REQUEST", "GetCapabilities", "LAYERS", MAP)))
                .getContent());
        assertTrue(capabilities.contains("<Name>" + MAP + "</Name>"), capabilities);
        assertFalse(capabilities.contains("/t13/maps/other"), capabilities);
        WMSResponse image = wms.process(new WMSServletRequest(Map.of("REQUEST", "GetMap", "LAYERS", MAP, "WIDTH", "40",
                "HEIGHT", "20", "FORMAT", "image/png")));
        assertEquals("image/png", image.getContentType());
        assertImage(40, 20, image.getContent());

        WFSComponentAdapter wfs = TestHost.bean("wfsAdapter", WFSComponentAdapter.class);
        String types = text(wfs.process(new HttpRequest(Map.of("REQUEST", "GetCapabilities", "TYPENAME", TABLE), null))
                .getContent());
        assertTrue(types.contains("<Name>" + TABLE + "</Name>"), types);
        assertFalse(types.contains("/t13/tables/other"), types);
        String features = text(wfs.process(new HttpRequest(Map.of("REQUEST", "GetFeature", "TYPENAME", TABLE), null))
                .getContent());
        assertTrue(features.contains("<miwfs:NAME>Alpha</miwfs:NAME>"), features);
    }

    @Test
    void servesWmtsCapabilitiesTilesAndItsCache() throws Exception {
        WmtsComponentAdapter wmts = TestHost.bean("wmtsAdapter", WmtsComponentAdapter.class);
        assertTrue(text(wmts.getCapabilities().getContent()).contains("<ows:Identifier>" + TILE + "</ows:Identifier>"));
        GetTileRequest request = new GetTileRequest();
        request.setLayer(TILE);
        request.setTileMatrix("1");
        request.setTileCol(1);
        request.setFormat("image/png");
        assertImage(32, 32, wmts.getTile(request).getContent());
        assertEquals(1, wmts.getCacheInfo().stream().filter(info -> info.getLayerId().equals(TILE)).findFirst()
                .orElseThrow().getTileCount());
        wmts.clearCache(TILE);
        assertTrue(wmts.getCacheInfo().stream().noneMatch(info -> info.getLayerId().equals(TILE)));
    }

    @Test
    void keepsProjectsInFoldersTheUserMayWrite() {
        ProjectComponentAdapter projects = TestHost.bean("projectAdapter", ProjectComponentAdapter.class);
        TestHost.loginAs("planner");
        String project = "/t13/projects/p1";
        projects.addProject(project, project("first"));
        assertTrue(projects.listNamedProjects().contains(project));
        projects.updateProject(project, project("second"));
        assertTrue(projects.describeProject(project, false).get(0).getDefinition().contains("second"));
        byte[] thumbnail = {1, 2, 3};
        projects.putThumbnail(project, Base64.getEncoder().encodeToString(thumbnail));
        assertArrayEquals(thumbnail, projects.getThumbnail(project));
        projects.deleteProject(project);
        assertFalse(projects.listNamedProjects().contains(project));
        assertTrue(TestHost.host().getSecurityManager().getEntities(TYPE).stream().noneMatch(e -> e.getId().equals(project)));
        assertThrows(AccessDeniedException.class, () -> projects.addProject("/t13/private/p2", project("denied")));
    }

    @Test
    void addinResourceBrowsesTheRepository() {
        RESTMIProAddinService addin = new RESTMIProAddinService(TestHost.bean("miProAddinAdapter",
                MIProAddinComponentAdapter.class), TestHost.bean("namedResourceAdapter", NamedResourceComponentAdapter.class),
                TestHost.bean("namedResourceAdapter", NamedResourceComponentAdapter.class));
        String listed = (String) addin.listResources("t13/tiles").getEntity();
        assertTrue(listed.contains(TILE) && listed.contains(CLOSED_TILE), listed);
        assertTrue(((String) addin.describe("t13/maps/open").getEntity()).contains("NamedMap"));
        assertEquals(404, addin.describe("t13/maps/none").getStatus());
    }

    private static ProjectDefinition project(String description) {
        ProjectDefinition definition = new ProjectDefinition();
        definition.setDescription(description);
        definition.getResources().add(MAP);
        return definition;
    }

    private static String text(byte[] content) {
        return new String(content, StandardCharsets.UTF_8);
    }

    private static void assertImage(int width, int height, byte[] image) throws Exception {
        java.awt.image.BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
        assertEquals(width + "x" + height, read.getWidth() + "x" + read.getHeight());
    }
}
