package com.pb.spectrum.spatial.component.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.dbms.jdbc.DriverManagerConnectionDefinition;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.GeometryAttributeDefinition;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.json.BoundParameterUnmarshaller2;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.rest.v1.Marshallers;
import com.mapinfo.midev.service.feature.rest.v1.RESTFeatureService;
import com.mapinfo.midev.service.feature.v1.Attribute;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLRequest;
import com.mapinfo.midev.service.feature.v1.DescribeTableRequest;
import com.mapinfo.midev.service.feature.v1.Feature;
import com.mapinfo.midev.service.feature.v1.FeaturesResponse;
import com.mapinfo.midev.service.feature.v1.GeometrySearchRequest;
import com.mapinfo.midev.service.feature.v1.InsertBySQLRequest;
import com.mapinfo.midev.service.feature.v1.InsertFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.ListTableNamesRequest;
import com.mapinfo.midev.service.feature.v1.SearchBySQLRequest;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsRequest;
import com.mapinfo.midev.service.feature.v1.SearchNearestEdgeRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinDistanceRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinEnvelopeRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinPolygonRequest;
import com.mapinfo.midev.service.feature.v1.UpdateBySQLRequest;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.mapinfo.midev.service.geometries.v1.Geometry;
import com.mapinfo.midev.service.table.v1.NamedTable;
import com.mapinfo.midev.service.units.v1.DistanceUnit;
import com.mapinfo.midev.table.TableStore;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;
import com.pb.spectrum.spatial.component.TestHost;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.core.Response;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.locationtech.jts.io.WKTReader;

/** The feature service jobs through the adapter (and the engine's REST front built with it), behind the licence check. */
class FeatureServiceJobsTest {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String NAMED_RESOURCES = "Location Intelligence.Named Resources";
    private static final String DATASETS = "Location Intelligence.Dataset.DML";

    private final FeatureComponentAdapter adapter = TestHost.bean("featureAdapter", FeatureComponentAdapter.class);
    private final RESTFeatureService rest = new RESTFeatureService(adapter);

    @AfterEach
    void admin() {
        TestHost.loginAsAdmin();
    }

    @Test
    void listsAndCountsTheTables() throws Exception {
        String a = table("/list/A");
        String b = table("/list/B");
        List<String> names = new ArrayList<>();
        json(rest.listTableNames(null, null, null, null)).get("Tables").forEach(name -> names.add(name.asText()));
        assertTrue(names.containsAll(List.of(a, b)));
        assertEquals(names.size(), json(rest.tablesTotalCount(null, null, null)).get("TablesTotalCount").asInt());
        assertTrue(adapter.listTableNames(new ListTableNamesRequest()).getTable().containsAll(names));
    }

    @Test
    void describesTablesAsJsonAndSoap() throws Exception {
        String a = table("/describe/A");
        String b = table("/describe/B");
        JsonNode metadata = JSON.readTree(adapter.describe(a.substring(1), null).getContent()).get("Metadata");
        assertEquals("[\"ID\"]", metadata.get("key").toString());
        assertEquals("GEOM", metadata.get("attributeDefinition").get(3).get("name").asText());

        DescribeNamedTablesRequest named = new DescribeNamedTablesRequest();
        named.setNamedTables(new ArrayList<>(List.of(a, b)));
        JsonNode tables = JSON.readTree(adapter.describeNamedTablesRest(named).getContent()).get("Tables");
        assertEquals(b, tables.get(1).get("name").asText());
        assertEquals("POP", tables.get(1).get("tableMetadata").get("attributeDefinition").get(2).get("name").asText());

        DescribeTableRequest request = new DescribeTableRequest();
        request.setTable(namedTable(a));
        assertEquals("NAME", adapter.describeTable(request).getTableMetaData().getAttributeDefinition().get(1).getName());
    }

    @Test
    void searchesBySqlIdPointAndNearestAsJson() throws Exception {
        String t = table("/search/rest");
        com.pb.spectrum.spatial.component.feature.SearchBySQLRequest sql = com.pb.spectrum.spatial.component.feature.SearchBySQLRequest
                .forQuery("SELECT NAME, GEOM FROM \"" + t + "\" WHERE POP >= @min ORDER BY POP")
                .with(new PageInfo(2, 1)).with(Locale.ENGLISH)
                .withBoundParameters(BoundParameterUnmarshaller2.parse("[{\"name\": \"@min\", \"value\": 200}]")).build();
        assertEquals(List.of("Gamma"), names(adapter.search(sql)));
        String name = t.substring(1);
        assertEquals(List.of("Beta"), names(adapter.searchById(name, "NAME", "2", null, null)));
        assertEquals(List.of("Beta"), names(adapter.searchAtPoint(name, "0,0", "200 km", "NAME", null, "POP DESC", null, false, "1", "1",
                null)));
        BinaryResponse nearest = adapter.searchNearest(name, "{\"type\":\"Point\",\"coordinates\":[2.9,0]}", "400 km", "d",
                "NAME", null, null, null, false, null, null, "2", null, null, null);
        assertEquals(List.of("Gamma", "Beta"), names(nearest));
        assertEquals(11.12, features(nearest).get(0).at("/properties/d").asDouble(), 0.01);
        assertEquals(List.of("Zone"), names(adapter.searchAtPoint("11,11", "EPSG:4326", null, name, "1", "m", "json")));
    }

    @Test
    void searchesWithSoapRequests() throws Exception {
        String t = table("/search/soap");
        SearchBySQLRequest sql = new SearchBySQLRequest();
        sql.setSQL("SELECT NAME FROM \"" + t + "\" WHERE POP < 300");
        assertEquals(List.of("Alpha", "Beta"), names(adapter.searchBySQL(sql)));

        SearchWithinDistanceRequest distance = search(new SearchWithinDistanceRequest(), t, "POINT (0 0)");
        distance.setDistance(Marshallers.toDistance("120 km"));
        assertEquals(List.of("Alpha", "Beta"), names(adapter.searchWithinDistance(distance)));
        assertEquals(List.of("Beta", "Gamma"), names(adapter.searchWithinEnvelope(
                search(new SearchWithinEnvelopeRequest(), t, "LINESTRING (0.5 -1, 4 1)"))));
        assertEquals(List.of("Alpha"), names(adapter.searchWithinPolygon(
                search(new SearchWithinPolygonRequest(), t, "POLYGON ((-1 -1, 0.5 -1, 0.5 1, -1 1, -1 -1))"))));
        assertEquals(List.of("Zone"), names(adapter.searchIntersects(search(new SearchIntersectsRequest(), t, "LINESTRING (9 9, 11 11)"))));
        SearchNearestEdgeRequest edge = search(new SearchNearestEdgeRequest(), t, "POINT (11 11.5)");
        edge.setMaxNumberOfCandidates(1);
        edge.setReturnedDistanceAttributeName("d");
        edge.setReturnedDistanceUnit(DistanceUnit.KILOMETER);
        FeaturesResponse nearest = adapter.searchNearestEdge(edge);
        assertEquals(List.of("Zone"), names(nearest));
        assertEquals(55.6, Double.parseDouble(values(nearest, "d").get(0)), 0.1);
    }

    @Test
    void countsFeaturesRangesAndTellsTheConfiguration() throws Exception {
        String t = table("/count/A").substring(1);
        assertEquals(4, json(rest.getFeaturesCount(t, null, null, null, null, null, null, null)).get("FeaturesTotalCount").asInt());
        assertEquals(1, json(rest.getFeaturesCount(t, "searchAtPoint", "3,0", "1 m", null, null, null, null))
                .get("FeaturesTotalCount").asInt());
        JsonNode ranges = json(rest.generateNamedTableRanges(t, "POP", "EQUAL_RANGES", 2, 0, null, false, null, null, null));
        assertEquals("[250.0,2]", "[" + ranges.at("/rangeBins/1/lower") + "," + ranges.at("/rangeBins/1/count") + "]");
        assertEquals(RemoteJavaProperties.getFeatureConfigFile(),
                json(rest.getServiceConfigurationLocation(null, null)).get("location").asText());
    }

    @Test
    void insertsUpdatesAndDeletesFeatures() throws Exception {
        String t = table("/modify/A");
        String name = t.substring(1);
        assertEquals("[\"7\"]", json(rest.modifyFeatures(name, "insert", null, null, null, null, "{\"features\":[{\"id\":\"7\","
                + "\"properties\":{\"NAME\":\"Eta\",\"POP\":700},\"geometry\":{\"type\":\"Point\",\"coordinates\":[7,0]}}]}"))
                .get("keys").toString());
        assertEquals(1, json(rest.modifyFeatures(name, "update", null, null, null, null,
                "{\"features\":[{\"id\":\"7\",\"properties\":{\"POP\":701}}]}")).get("count").asInt());
        assertEquals(701, features(adapter.searchById(name, "POP", "7", null, null)).get(0).at("/properties/POP").asInt());
        assertEquals(1, json(rest.deleteByPrimaryKey(name, "7", null, null, null, null)).get("count").asInt());
        assertEquals(4, json(rest.modifyFeatures("UPDATE \"" + t + "\" SET POP = POP + @d", null, null, null, null, null, null, null,
                null, "[{\"name\": \"@d\", \"value\": 1}]")).get("count").asInt());

        InsertFeaturesRequest insert = new InsertFeaturesRequest();
        insert.setTable(t);
        Feature feature = new Feature();
        feature.setKey("8");
        Attribute attribute = new Attribute();
        attribute.setName("NAME");
        attribute.setValue("Theta");
        feature.getAttribute().add(attribute);
        feature.setGeometry(geometry("POINT (8 0)"));
        insert.getFeature().add(feature);
        assertEquals(List.of("8"), adapter.insertFeatures(insert).getKeys());
        InsertBySQLRequest insertSql = new InsertBySQLRequest();
        insertSql.setSQL("INSERT INTO \"" + t + "\" (ID, NAME, POP) VALUES (9, 'Iota', 900)");
        assertEquals(List.of("9"), adapter.insertBySQL(insertSql).getKeys());
        UpdateBySQLRequest update = new UpdateBySQLRequest();
        update.setSQL("UPDATE \"" + t + "\" SET POP = 0 WHERE ID > 7");
        assertEquals(2, adapter.updateBySQL(update).getCount());
        DeleteBySQLRequest delete = new DeleteBySQLRequest();
        delete.setSQL("DELETE FROM \"" + t + "\" WHERE POP = 0");
        assertEquals(2, adapter.deleteBySQL(delete).getCount());
        assertEquals(101, features(adapter.searchById(name, "POP", "1", null, null)).get(0).at("/properties/POP").asInt());
        assertEquals(4, adapter.getFeatureCount(t, null));
    }

    @Test
    void leavesOutOrRefusesTablesTheUserMayNotExecute() throws Exception {
        String allowed = table("/secured/allowed");
        String denied = table("/secured/denied");
        grant("reader", NAMED_RESOURCES, allowed, ProductSecurityPermission.EXECUTE);
        assertEquals(List.of(allowed), adapter.listTableNames(new ListTableNamesRequest()).getTable());
        assertEquals("[\"" + allowed + "\"]", json(rest.listTableNames(null, null, null, null)).get("Tables").toString());
        assertEquals(1, json(rest.tablesTotalCount(null, null, null)).get("TablesTotalCount").asInt());

        DescribeNamedTablesRequest named = new DescribeNamedTablesRequest();
        named.setNamedTables(new ArrayList<>(List.of(denied, allowed)));
        JsonNode tables = JSON.readTree(adapter.describeNamedTablesRest(named).getContent()).get("Tables");
        assertEquals(allowed, tables.at("/0/name").asText());
        assertEquals("Access denied - " + denied + " [EXECUTE].", tables.at("/1/errorMessage").asText());

        String refused = "Access denied - " + denied;
        SearchBySQLRequest sql = new SearchBySQLRequest();
        sql.setSQL("SELECT a.NAME FROM \"" + allowed + "\" a, \"" + denied + "\" d WHERE a.ID = d.ID");
        assertTrue(assertThrows(ServiceException.class, () -> adapter.searchBySQL(sql)).getMessage().startsWith(refused));
        assertTrue(assertThrows(ServiceException.class, () -> adapter.describe(denied, null)).getMessage().startsWith(refused));
        assertTrue(assertThrows(ServiceException.class, () -> rest.getFeaturesCount(denied, null, null, null, null, null, null, null))
                .getMessage().startsWith(refused));
        assertTrue(assertThrows(ServiceException.class, () -> rest.generateNamedTableRanges(denied, "POP", "EQUAL_RANGES", 2, 0, null,
                false, null, null, null)).getMessage().startsWith(refused));
    }

    @Test
    void refusesModificationsWithoutTheDatasetPermission() throws Exception {
        String t = table("/secured/modify");
        grant("writer", NAMED_RESOURCES, t, ProductSecurityPermission.EXECUTE);
        grant("writer", DATASETS, t, ProductSecurityPermission.WRITE);
        UpdateBySQLRequest update = new UpdateBySQLRequest();
        update.setSQL("UPDATE \"" + t + "\" SET POP = 1 WHERE ID = 1");
        assertEquals(1, adapter.updateBySQL(update).getCount());
        InsertBySQLRequest insert = new InsertBySQLRequest();
        insert.setSQL("INSERT INTO \"" + t + "\" (ID, NAME) VALUES (5, 'Epsilon')");
        assertEquals("Access denied - " + t + " [CREATE].",
                assertThrows(ServiceException.class, () -> adapter.insertBySQL(insert)).getMessage());
        assertEquals("Access denied - " + t + " [DELETE].", assertThrows(ServiceException.class,
                () -> rest.deleteByPrimaryKey(t.substring(1), "1", null, null, null, null)).getMessage());
        assertEquals(4, adapter.getFeatureCount(t, null));
    }

    @Test
    void readsANamedConnectionTableTwiceThroughOnePooledConnection() throws Exception {
        String url = "jdbc:h2:mem:pooled;DB_CLOSE_DELAY=-1";
        try (Session session = Repository.login()) {
            session.putDefinition("/pooled/connection", NamedResourceType.NAMED_CONNECTION, ("<NamedConnection xmlns=\"http://www.mapinfo.com/mxp\">"
                    + "<DBConnection><ConnectionName>pooled</ConnectionName><JDBCDriverParameters><JDBCUrl>" + url
                    + "</JDBCUrl></JDBCDriverParameters></DBConnection></NamedConnection>").getBytes(StandardCharsets.UTF_8));
        }
        String t = table("/pooled/cities", "/pooled/connection");
        DataSource pool = (DataSource) TableStore.dataSource(new DriverManagerConnectionDefinition(url, new Properties()));
        long created = pool.getCreatedCount();
        SearchBySQLRequest sql = new SearchBySQLRequest();
        sql.setSQL("SELECT NAME FROM \"" + t + "\" WHERE POP < 300");
        assertEquals(List.of("Alpha", "Beta"), names(adapter.searchBySQL(sql)));
        assertEquals(List.of("Alpha", "Beta"), names(adapter.searchBySQL(sql)));
        assertEquals(created, pool.getCreatedCount());
        assertEquals(1, pool.getBorrowedCount());
    }

    @Test
    void searchesBySqlForTheRowsOfTheLoginUser() throws Exception {
        String t = table("/owned/cities");
        grant("Alpha", NAMED_RESOURCES, t, ProductSecurityPermission.EXECUTE);
        grant("Beta", NAMED_RESOURCES, t, ProductSecurityPermission.EXECUTE);
        SearchBySQLRequest sql = new SearchBySQLRequest();
        sql.setSQL("SELECT NAME FROM \"" + t + "\" WHERE NAME = MI_GETLOGINUSER() AND MI_GETLOGINUSERROLES() = 'user'");
        assertEquals(List.of("Beta"), names(adapter.searchBySQL(sql)));
        TestHost.loginAs("Alpha");
        assertEquals(List.of("Alpha"), names(adapter.searchBySQL(sql)));
    }

    private static String table(String path) throws Exception {
        return table(path, null);
    }

    /** A table of three cities (points on the equator at x = 0, 1 and 3) and a zone (the square 10..12). */
    private static String table(String path, String connectionPath) throws Exception {
        WKTReader wkt = new WKTReader();
        List<Map<String, ?>> rows = new ArrayList<>();
        Object[][] values = {{1, "Alpha", 100, "POINT (0 0)"}, {2, "Beta", 200, "POINT (1 0)"}, {3, "Gamma", 300, "POINT (3 0)"},
                {4, "Zone", 400, "POLYGON ((10 10, 12 10, 12 12, 10 12, 10 10))"}};
        for (Object[] row : values) {
            org.locationtech.jts.geom.Geometry geometry = wkt.read((String) row[3]);
            geometry.setSRID(4326);
            rows.add(Map.of("ID", row[0], "NAME", row[1], "POP", row[2], "GEOM", geometry));
        }
        TableStore.createTable(path, connectionPath, null, Arrays.asList(new AttributeDefinition("ID", AttributeType.INTEGER, false),
                new AttributeDefinition("NAME", AttributeType.STRING, false), new AttributeDefinition("POP", AttributeType.INTEGER, false),
                new GeometryAttributeDefinition("GEOM", SpatialInfo.create(
                        CoordSysFactory.getDefaultCoordSysFactory().getCoordSys("EPSG:4326")), false)), "ID", rows);
        return path;
    }

    /** Grants the permissions on the resource or dataset to the user (a new one has only the role "user") and logs it in. */
    private static void grant(String user, String type, String id, ProductSecurityPermission... permissions) throws Exception {
        TestHost.loginAs(user, "user");
        TestHost.bean("productAclManager", ProductAclManager.class)
                .setPermissions(user, true, type, id, ProductSecurityPermission.convert(permissions));
    }

    private static NamedTable namedTable(String name) {
        NamedTable table = new NamedTable();
        table.setName(name);
        return table;
    }

    private static <T extends GeometrySearchRequest> T search(T request, String table, String wkt) throws Exception {
        request.setTable(namedTable(table));
        request.getAttributeList().add("NAME");
        request.setGeometry(geometry(wkt));
        return request;
    }

    private static Geometry geometry(String wkt) throws Exception {
        return Geometry.fromJts(new WKTReader().read(wkt), "EPSG:4326");
    }

    private static JsonNode json(Response response) throws Exception {
        assertEquals(200, response.getStatus(), String.valueOf(response.getEntity()));
        return JSON.readTree((String) response.getEntity());
    }

    private static JsonNode features(BinaryResponse response) throws Exception {
        return JSON.readTree(response.getContent()).get("features");
    }

    /** The NAME of each feature of the GeoJSON answer. */
    private static List<String> names(BinaryResponse response) throws Exception {
        List<String> names = new ArrayList<>();
        features(response).forEach(f -> names.add(f.at("/properties/NAME").asText()));
        return names;
    }

    private static List<String> names(FeaturesResponse response) {
        return values(response, "NAME");
    }

    private static List<String> values(FeaturesResponse response, String name) {
        List<String> values = new ArrayList<>();
        for (Feature feature : response.getFeature()) {
            feature.getAttribute().stream().filter(a -> a.getName().equals(name)).forEach(a -> values.add(a.getValue()));
        }
        return values;
    }
}
