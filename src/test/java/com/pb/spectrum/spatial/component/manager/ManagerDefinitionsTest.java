package com.pb.spectrum.spatial.component.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.language.MISqlLanguageException;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.util.MapInfoRuntimeException;
import com.pb.spectrum.spatial.component.TestHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/** The manager jobs: named table, tile, connection and map definitions, JDBC helpers and the MI SQL check. */
class ManagerDefinitionsTest {
    private static final String URL = "jdbc:h2:mem:manager;DB_CLOSE_DELAY=-1";
    private final IManagerServiceComponent component = TestHost.bean("spatialRemoteComponent", IManagerServiceComponent.class);
    private final Authentication auth = admin();

    private static Authentication admin() {
        TestHost.loginAsAdmin();
        return SecurityContextHolder.getContext().getAuthentication();
    }

    private static Properties properties(String... keysAndValues) {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return properties;
    }

    private static void sql(String... statements) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "sa", ""); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /** An empty dBase file (no columns, no rows), as the attributes of a TAB table or shapefile. */
    private static String dbase(Path folder, String name, String extension) throws Exception {
        byte[] header = new byte[33];
        header[8] = 33;
        header[32] = 0x0D;
        Files.write(folder.resolve(name + "." + extension), header);
        return folder.resolve(name + "." + (extension.equals("dat") ? "tab" : "shp")).toFile().getAbsolutePath();
    }

    private Properties readBack(String name, Properties request, Properties connection) {
        return component.toPropertiesFromDataSourceDefinition(component.addNamedTable(name, request, connection, auth));
    }

    @Test
    void buildsNamedTableDefinitionsAndReadsThemBack(@TempDir Path folder) throws Exception {
        Properties jdbc = properties("connectionType", "jdbc", "jdbc.connection.url", URL, "jdbc.connection.username", "sa",
                "jdbc.connection.password", "");
        byte[] connection = component.addNamedConnection("c", jdbc, auth);
        try (Session session = Repository.login()) {
            session.putDefinition("/manager/connection", NamedResourceType.NAMED_CONNECTION, connection);
            // a PostgreSQL connection's definition, here reaching the same database
            session.putDefinition("/manager/postgis", NamedResourceType.NAMED_CONNECTION, new String(connection, StandardCharsets.UTF_8)
                    .replace("GenericJDBCDataProvider", "PostGISDataProvider").getBytes(StandardCharsets.UTF_8));
        }
        sql("CREATE TABLE IF NOT EXISTS POIS (ID INT PRIMARY KEY, X DOUBLE PRECISION, Y DOUBLE PRECISION)");
        Properties db = properties("namedTable.type", "db", "namedTable.db.tableName", "POIS", "namedTable.db.schema", "PUBLIC",
                "namedTable.db.xy.xcolumn", "X", "namedTable.db.xy.ycolumn", "Y", "namedTable.db.xy.coordsys", "EPSG:4326",
                "namedTable.db.xy.style", "/styles/pin");
        Properties expected = properties("namedTable.db.connectionName", "/manager/connection");
        expected.putAll(db);
        assertEquals(expected, readBack("pois", db, properties("namedTable.db.connectionName", "/manager/connection")));
        expected.setProperty("namedTable.db.connectionName", "/manager/postgis");
        assertEquals(expected, readBack("pois", db, properties("namedTable.db.connectionName", "/manager/postgis")));

        Properties tab = properties("namedTable.type", "tab", "namedTable.tab.filename", dbase(folder, "roads", "dat"));
        assertEquals(tab, readBack("roads", tab, null));
        Properties shape = properties("namedTable.type", "shp", "namedTable.shp.filename", dbase(folder, "rivers", "dbf"));
        assertEquals(shape, readBack("rivers", shape, null));
        TableStore.createTable("/manager/base", null, null, List.of(new AttributeDefinition("Name", AttributeType.STRING, false)), null, List.of());
        Properties view = properties("namedTable.type", "view", "namedTable.view.query", "select Name from \"/manager/base\" where Name <> 'x'");
        assertEquals(view, readBack("names", view, null));
        Properties joined = properties("namedTable.type", "view", "namedTable.view.query",
                "select a.Name from \"/manager/base\" a, \"/manager/base\" b, \"/manager/base\" c, \"/manager/base\" d");
        String joinedXml = new String(component.addNamedTable("joined", joined, null, auth), StandardCharsets.UTF_8);
        String ref = StringUtils.substringBetween(joinedXml, "<DataSourceRef ref=\"", "\"");
        assertEquals(1, StringUtils.countMatches(joinedXml, "id=\"" + ref + "\""), joinedXml);
        assertTrue(joinedXml.contains("<MapinfoSQLDataSourceDefinition id=\"" + ref + "\""), joinedXml);
        assertEquals("Unknown namedTable.type: kml", assertThrows(IllegalArgumentException.class,
                () -> readBack("k", properties("namedTable.type", "kml"), null)).getMessage());
    }

    @Test
    void buildsNamedTileAndConnectionDefinitionsAndReadsThemBack() {
        Properties tile = properties("namedTile.description", "Streets", "namedTile.projection", "EPSG:3857",
                "namedTile.bounds", "-10.5,0.0,100.0,200.25", "namedTile.minimumLevel", "1", "namedTile.maximumLevel", "5",
                "namedTile.width", "256", "namedTile.mime", "image/png,image/jpeg", "namedTile.namedMap", "/maps/streets",
                "namedTile.expirationDate", "3600", "namedTile.renderLabels", "false", "namedTile.padFactor", "1.5",
                "namedTile.transparency", "0.25");
        byte[] xml = component.addNamedTile("streets", tile, auth);
        Properties read = component.toPropertiesFromNamedTile(xml);
        for (String key : tile.stringPropertyNames()) {
            assertEquals(tile.getProperty(key), read.getProperty(key), key);
        }
        assertEquals("streets", read.getProperty("namedTile.displayName"));
        assertArrayEquals(xml, component.addNamedTile("streets", read, auth));

        Properties jdbc = properties("connectionType", "jdbc", "jdbc.connection.url", "jdbc:oracle:thin:@db:1521:orcl",
                "jdbc.connection.username", "scott", "jdbc.connection.password", "tiger");
        Properties expected = properties("resource.name", "Connection_1");
        expected.putAll(jdbc);
        assertEquals(expected, component.toPropertiesFromNamedConnection(component.addNamedConnection("orcl", jdbc, auth)));
        jdbc.setProperty("jdbc.connection.url", "jdbc:sqlserver://db\\SQLEXPRESS;databaseName=gis");
        expected.putAll(jdbc);
        assertEquals(expected, component.toPropertiesFromNamedConnection(component.addNamedConnection("sqlexpress", jdbc, auth)));
    }

    @Test
    void readsAndRewritesTheDataSourcesOfNamedMaps() {
        String map = "<NamedMap xmlns=\"http://www.mapinfo.com/mxp\"><ConnectionSet/><DataSourceDefinitionSet>"
                + "<TABFileDataSourceDefinition id=\"roads\"><DataSourceName>roads</DataSourceName>"
                + "<FileName>/local/data/roads.TAB</FileName></TABFileDataSourceDefinition>"
                + "<ShapefileDataSourceDefinition id=\"rivers\"><DataSourceName>rivers</DataSourceName>"
                + "<FileName>/local/data/water/rivers.shp</FileName></ShapefileDataSourceDefinition>"
                + "<NamedDataSourceDefinitionRef id=\"cities\" resourceID=\"/tables/cities\"/>"
                + "</DataSourceDefinitionSet></NamedMap>";
        byte[] xml = map.getBytes(StandardCharsets.UTF_8);
        assertEquals(List.of("/tables/cities"), component.getNamedDataSourceDefinitionRef(xml));
        assertEquals(List.of("/local/data/roads.TAB", "/local/data/water/rivers.shp"), component.getFileNameFromDataSourceDefinitionSet(xml, ""));
        assertEquals(List.of("/local/data/water/rivers.shp"), component.getFileNameFromDataSourceDefinitionSet(xml, ".SHP"));
        assertEquals(properties("namedTable.type", "tab", "namedTable.tab.filename", "/local/data/roads.TAB"),
                component.getPropertiesFromDataSourceDefinitionSet(xml, "roads.tab"));

        Properties publish = properties("namedTables.localPath", "/local/data", "namedTables.serverPath", "/server/");
        assertEquals(List.of("/server/roads", "/server/water/rivers", "/tables/cities"),
                component.getNamedDataSourceDefinitionRef(component.createNamedMap(xml, publish)));
        byte[] updated = component.updateNamedMap(xml, properties("namedTables.localPath", "/local/data/water", "namedTables.serverPath", "/s"));
        assertEquals(List.of("/local/data/roads.TAB"), component.getFileNameFromDataSourceDefinitionSet(updated, null));
        publish.setProperty("namedMap.inline", "true");
        assertEquals(List.of("/tables/cities"), component.getNamedDataSourceDefinitionRef(component.updateNamedMap(xml, publish)));
    }

    @Test
    void testsConnectionsAndTellsXYTablesFromSpatialOnes() throws Exception {
        Properties jdbc = properties("connectionType", "jdbc", "jdbc.connection.url", URL, "jdbc.connection.username", "sa",
                "jdbc.connection.password", "pw", "resource.name", "c", "MODE", "Oracle");
        assertEquals(URL, component.getJdbcUrl(jdbc));
        assertEquals(properties("user", "sa", "password", "pw", "MODE", "Oracle"), component.toJdbcProperties(jdbc));
        jdbc.setProperty("jdbc.connection.password", "");
        component.testConnectionDefinition(jdbc);
        assertThrows(MapInfoRuntimeException.class, () -> component.testConnectionDefinition(properties("jdbc.connection.url", "jdbc:none:x")));
        assertThrows(UnsupportedOperationException.class, () -> component.testConnectionDefinition(properties("connectionType", "odbc")));

        sql("CREATE SCHEMA IF NOT EXISTS MAPINFO", "CREATE TABLE IF NOT EXISTS MAPINFO.MAPINFO_MAPCATALOG (SPATIALTYPE DOUBLE PRECISION, "
                + "TABLENAME VARCHAR, OWNERNAME VARCHAR)", "INSERT INTO MAPINFO.MAPINFO_MAPCATALOG VALUES (1.0, 'XYT', 'PUBLIC'), (2.0, 'GEOT', 'PUBLIC')");
        assertEquals(1, component.isXYPossible(properties("namedTable.db.tableName", "xyt", "namedTable.db.schema", "PUBLIC"), jdbc, auth));
        assertEquals(2, component.isXYPossible(properties("namedTable.db.tableName", "GEOT", "namedTable.db.schema", "PUBLIC"), jdbc, auth));
        assertEquals(0, component.isXYPossible(properties("namedTable.db.tableName", "PLAIN", "namedTable.db.schema", "PUBLIC"), jdbc, auth));
    }

    @Test
    void checksThatAnMISqlQueryParses() {
        component.validateQuery("select Name, MI_DISTANCE(Obj, MI_POINT(1, 2, 'EPSG:4326'), 'm') from \"/any/table\" where Pop > 3");
        assertThrows(MISqlLanguageException.class, () -> component.validateQuery("select Name from"));
        assertThrows(MISqlLanguageException.class, () -> component.validateQuery("select Name from \"/t\" where (Pop > 3"));
    }
}
