package com.pb.spectrum.spatial.component.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.data.DataServiceRuntimeException;
import com.mapinfo.midev.table.TableStore;
import com.pb.spectrum.api.security.ControlledEntity;
import com.pb.spectrum.spatial.component.TestHost;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.ws.rs.core.Response;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Uploads and replaces table data through what RESTDataService calls after its licence check. */
class DataUploadTest {
    private static final String DB = "jdbc:h2:mem:uploads;DB_CLOSE_DELAY=-1";
    private static final String CONNECTION = "/Uploads/H2";
    private static DataServiceSupport service;

    @BeforeAll
    static void setUp() throws Exception {
        RESTDataService rest = TestHost.host().getContext().getBeansOfType(RESTDataService.class).values().iterator().next();
        Field field = RESTDataService.class.getDeclaredField("m_dataComponent");
        field.setAccessible(true);
        service = (DataServiceSupport) field.get(rest);
        TestHost.loginAsAdmin();
        try (Session session = Repository.login()) {
            session.putDefinition(CONNECTION, NamedResourceType.NAMED_CONNECTION, ("<NamedConnection "
                    + "xmlns=\"http://www.mapinfo.com/mxp\"><DBConnection provider=\"GenericJDBCDataProvider\"><ConnectionName>H2"
                    + "</ConnectionName><JDBCDriverParameters><JDBCUrl>" + DB + "</JDBCUrl><DriverPropertySet/>"
                    + "</JDBCDriverParameters></DBConnection></NamedConnection>").getBytes(StandardCharsets.UTF_8));
        }
    }

    @AfterEach
    void admin() {
        TestHost.loginAsAdmin();
    }

    @Test
    void uploadsCsvAsNewNamedTable() {
        long features = service.upload(request("PUT", "csv", "/Uploads/Cities", "cities.csv", resource("cities.csv")));

        assertEquals(3, features);
        assertEquals(List.of("Paris", "Lyon"),
                column("SELECT Name FROM \"/Uploads/Cities\" WHERE Population > 400000 ORDER BY Lon", "Name"));
        assertTrue(TestHost.host().getSecurityManager().getEntities("Location Intelligence.Named Resources").stream()
                .map(ControlledEntity::getId).anyMatch("/Uploads/Cities"::equals));
    }

    @Test
    void uploadsEveryFileKind() throws Exception {
        ByteArrayOutputStream excel = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            String[][] cells = {{"Code", "Price"}, {"A", "1.5"}, {"B", "2.25"}};
            for (int i = 0; i < cells.length; i++) {
                Row row = sheet.createRow(i);
                row.createCell(0).setCellValue(cells[i][0]);
                row.createCell(1).setCellValue(cells[i][1]);
            }
            workbook.write(excel);
        }
        assertEquals(2, service.upload(request("PUT", "excel", "/Uploads/Prices", "prices.xlsx", excel.toByteArray())));
        assertEquals(List.of("B"), column("SELECT Code FROM \"/Uploads/Prices\" WHERE Price > 2", "Code"));

        assertEquals(2, service.upload(request("PUT", "geojson", "/Uploads/Rivers", "rivers.geojson",
                resource("rivers.geojson"))));
        assertEquals(List.of("Loire"), column("SELECT name FROM \"/Uploads/Rivers\" WHERE length > 1000", "name"));

        assertEquals(3, service.upload(request("PUT", "shape", "/Uploads/Places", "places.shp", resource("places.shp"),
                "places.shx", resource("places.shx"), "places.dbf", resource("places.dbf"))));
        assertEquals(List.of("Lyon"), column("SELECT NAME FROM \"/Uploads/Places\" WHERE POP = 513000", "NAME"));

        assertEquals(4, service.upload(request("PUT", "tab", "/Uploads/Roads", "roads.tab", resource("roads.tab"),
                "roads.dat", resource("roads.dat"), "roads.map", resource("roads.map"), "roads.id", resource("roads.id"))));
        assertEquals(List.of("A1"), column("SELECT NAME FROM \"/Uploads/Roads\" WHERE LANES > 4", "NAME"));

        // a zipped shapefile without a named table path: a table named after the file in the connection's database
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String extension : new String[] {"shp", "shx", "dbf"}) {
                out.putNextEntry(new ZipEntry("sites." + extension));
                out.write(resource("places." + extension));
            }
        }
        assertEquals(3, service.upload(request("PUT", "shape", null, "SITES.ZIP", zip.toByteArray())));
        try (Connection db = DriverManager.getConnection(DB);
                ResultSet rows = db.createStatement().executeQuery("SELECT SUM(POP) FROM \"sites\"")) {
            rows.next();
            assertEquals(3003000, rows.getLong(1));
        }
    }

    @Test
    void replacesRowsOfNamedTable() {
        service.upload(request("PUT", "csv", "/Uploads/Towns", "towns.csv", resource("cities.csv")));

        byte[] csv = "Name,Population,Lon,Lat\nLille,236000,3.06,50.63\nBrest,139000,-4.49,48.39\n".getBytes(StandardCharsets.UTF_8);
        assertEquals(2, service.replace(request("POST", "csv", "/Uploads/Towns", "towns.csv", csv)));
        assertEquals(List.of("Brest", "Lille"), column("SELECT Name FROM \"/Uploads/Towns\" ORDER BY Lon", "Name"));
    }

    @Test
    void refusesUnsupportedFilesAndMissingOrUnconnectedTables() {
        IllegalArgumentException unsupported = assertThrows(IllegalArgumentException.class, () -> service.upload(
                request("PUT", "csv", "/Uploads/Notes", "notes.txt", "a,b\n1,2\n".getBytes(StandardCharsets.UTF_8))));
        assertEquals("Unsupported file format: notes.txt", unsupported.getMessage());

        DataServiceRuntimeException missing = assertThrows(DataServiceRuntimeException.class, () -> service.replace(
                request("POST", "csv", "/Uploads/Missing", "cities.csv", resource("cities.csv"))));
        assertEquals(Response.Status.NOT_FOUND, missing.getStatus());

        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Name", "Paris");
        TableStore.createTable("/Uploads/Local", null, null,
                List.of(new AttributeDefinition("Name", AttributeType.STRING, false)), null, List.of(row));
        IllegalArgumentException unconnected = assertThrows(IllegalArgumentException.class, () -> service.replace(
                request("POST", "csv", "/Uploads/Local", "cities.csv", resource("cities.csv"))));
        assertEquals("No Named Connection in the table: /Uploads/Local", unconnected.getMessage());
    }

    @Test
    void refusesUsersWithoutRoleOrFolderWritePermission() {
        try (Session session = Repository.login()) {
            session.createFolder("/Shared");
            session.save();
        }
        TestHost.loginAs("guest", "user");
        AccessDeniedException role = assertThrows(AccessDeniedException.class,
                () -> service.upload(request("PUT", "csv", "/Shared/Cities", "cities.csv", resource("cities.csv"))));
        assertTrue(role.getMessage().endsWith("spatial-sub-admin role."), role.getMessage());

        TestHost.loginAs("editor", "spatial-sub-admin");
        AccessDeniedException upload = assertThrows(AccessDeniedException.class,
                () -> service.upload(request("PUT", "csv", "/Shared/Cities", "cities.csv", resource("cities.csv"))));
        assertEquals("Access denied - /Shared/ [WRITE].", upload.getMessage());
        AccessDeniedException replace = assertThrows(AccessDeniedException.class,
                () -> service.replace(request("POST", "csv", "/Shared/Cities", "cities.csv", resource("cities.csv"))));
        assertEquals("Access denied - /Shared/ [WRITE].", replace.getMessage());
    }

    /** A multipart/form-data request: the JSON upload request, then the files (name, content, name, content...). */
    private static MockHttpServletRequest request(String method, String type, String path, Object... files) {
        String boundary = "----upload-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String json = "{\"source\":{\"type\":\"" + type + "\"},\"destination\":{\"connectionReference\":\"" + CONNECTION + "\"}"
                + (path == null ? "" : ",\"namedTablePath\":\"" + path + "\"") + "}";
        body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"request\"\r\n\r\n" + json + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < files.length; i += 2) {
            body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + files[i]
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.writeBytes((byte[]) files[i + 1]);
            body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/DataService/upload");
        request.setContentType("multipart/form-data; boundary=" + boundary);
        request.setContent(body.toByteArray());
        return request;
    }

    private static byte[] resource(String name) {
        try (var in = DataUploadTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> column(String query, String column) {
        ICursor cursor = TableStore.select(query, List.of(), null);
        List<String> values = new ArrayList<>();
        while (cursor.hasNext()) {
            values.add(cursor.next().getString(column));
        }
        cursor.dispose();
        return values;
    }
}
