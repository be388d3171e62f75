// Stand-in for the engine class DataServiceProxy: reads uploaded files (CSV and Excel first sheet with a header row, GeoJSON
// features with a geometry column "Obj", the dBase attributes of a shapefile or TAB table; the shapes themselves are not
// read) and writes their rows with TableStore: a new named table at the request's path on the destination's named
// connection, or, without a path, a table named after the file in that connection's database; replace swaps the rows of
// the named table. Column types are inferred from the text values (whole numbers, numbers, else strings). Not the product's code.
package com.mapinfo.midev.service.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.mapinfo.midev.coordsys.CoordSysConstants;
import com.mapinfo.midev.dp.common.DBaseReader;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.GeometryAttributeDefinition;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.data.upload.json.AbstractDataSource;
import com.mapinfo.midev.service.data.upload.json.CSVDataSource;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.service.data.upload.json.ExcelDataSource;
import com.mapinfo.midev.service.data.upload.json.GeoJSONDataSource;
import com.mapinfo.midev.service.data.upload.json.ShapeDataSource;
import com.mapinfo.midev.table.TableStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.ws.rs.core.Response;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.locationtech.jts.io.geojson.GeoJsonReader;

public class DataServiceProxy implements IDataServiceProxy {
    @Override
    public long upload(DataUploadRequest request, String dataDir) {
        List<IAttributeDefinition> columns = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        File file = read(request.getSource(), new File(dataDir), columns, rows);
        String connection = request.getDestination() == null ? null : request.getDestination().getConnectionReference();
        String path = request.getNamedTablePath();
        try (Session session = Repository.login()) {
            if (path == null || path.isEmpty()) {
                String temporary = "/upload-" + UUID.randomUUID();
                TableStore.createTable(temporary, connection, file.getName().replaceFirst("\\.[^.]*$", ""), columns, null, rows);
                session.remove(temporary);
            } else if (session.pathExists(path)) {
                throw new DataServiceRuntimeException("A resource already exists at " + path, Response.Status.CONFLICT);
            } else {
                TableStore.createTable(path, connection, null, columns, null, rows);
            }
        }
        return rows.size();
    }

    @Override
    public long replace(DataUploadRequest request, String dataDir) {
        List<Map<String, Object>> rows = new ArrayList<>();
        read(request.getSource(), new File(dataDir), new ArrayList<>(), rows);
        return TableStore.replaceRows(request.getNamedTablePath(), rows);
    }

    /** Reads the rows of the uploaded file of the source's kind; returns that file. */
    private static File read(AbstractDataSource source, File dataDir, List<IAttributeDefinition> columns,
            List<Map<String, Object>> rows) {
        try {
            if (source instanceof CSVDataSource) {
                File file = file(dataDir, "csv");
                try (CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).get()
                        .parse(Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))) {
                    for (CSVRecord record : parser) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        parser.getHeaderNames().forEach(name -> row.put(name, record.isSet(name) ? record.get(name) : null));
                        rows.add(row);
                    }
                    typed(parser.getHeaderNames(), rows, columns);
                }
                return file;
            } else if (source instanceof ExcelDataSource) {
                File file = file(dataDir, "xlsx", "xls");
                try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
                    Sheet sheet = workbook.getSheetAt(0);
                    DataFormatter format = new DataFormatter();
                    List<String> names = new ArrayList<>();
                    sheet.getRow(sheet.getFirstRowNum()).forEach(cell -> names.add(format.formatCellValue(cell)));
                    for (int i = sheet.getFirstRowNum() + 1; i <= sheet.getLastRowNum(); i++) {
                        Row cells = sheet.getRow(i);
                        if (cells != null) {
                            Map<String, Object> row = new LinkedHashMap<>();
                            for (int column = 0; column < names.size(); column++) {
                                row.put(names.get(column), format.formatCellValue(cells.getCell(column)));
                            }
                            rows.add(row);
                        }
                    }
                    typed(names, rows, columns);
                }
                return file;
            } else if (source instanceof GeoJSONDataSource) {
                File file = file(dataDir, "geojson");
                JsonNode root = ObjectMapperFactory.defaultInstance().readTree(file);
                GeoJsonReader reader = new GeoJsonReader();
                Set<String> names = new LinkedHashSet<>();
                for (JsonNode feature : root.has("features") ? root.get("features") : Arrays.asList(root)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    feature.path("properties").fields().forEachRemaining(property -> {
                        names.add(property.getKey());
                        row.put(property.getKey(), property.getValue().isNull() ? null : property.getValue().asText());
                    });
                    JsonNode geometry = feature.path("geometry");
                    row.put("Obj", geometry.isObject() ? reader.read(geometry.toString()) : null);
                    rows.add(row);
                }
                typed(names, rows, columns);
                columns.add(new GeometryAttributeDefinition("Obj", SpatialInfo.create(CoordSysConstants.longLatWGS84), false));
                return file;
            }
            boolean shape = source instanceof ShapeDataSource;
            File file = file(dataDir, shape ? "shp" : "tab");
            File codePage = DBaseReader.sibling(file, "cpg");
            Charset charset = shape && codePage.exists() ? Charset.forName(Files.readString(codePage.toPath()).trim()) : null;
            columns.addAll(DBaseReader.read(DBaseReader.sibling(file, shape ? "dbf" : "dat"), charset, rows));
            return file;
        } catch (IOException | org.locationtech.jts.io.ParseException e) {
            throw new DataServiceRuntimeException("Cannot read the uploaded data: " + e.getMessage(), Response.Status.BAD_REQUEST);
        }
    }

    private static File file(File dataDir, String... extensions) {
        File[] files = dataDir.listFiles();
        for (String extension : extensions) {
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().toLowerCase().endsWith("." + extension)) {
                    return file;
                }
            }
        }
        throw new DataServiceRuntimeException("No ." + extensions[0] + " file was uploaded", Response.Status.BAD_REQUEST);
    }

    /** Types each column by its text values (whole numbers, numbers, else strings) and converts the values. */
    private static void typed(Collection<String> names, List<Map<String, Object>> rows, List<IAttributeDefinition> columns) {
        for (String name : names) {
            AttributeType type = AttributeType.LONG_INTEGER;
            for (Map<String, Object> row : rows) {
                String value = row.get(name) == null ? "" : row.get(name).toString().trim();
                if (type == AttributeType.LONG_INTEGER && !value.isEmpty() && !value.matches("[-+]?\\d{1,18}")) {
                    type = AttributeType.DOUBLE;
                }
                if (type == AttributeType.DOUBLE && !value.isEmpty() && !value.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
                    type = AttributeType.STRING;
                }
            }
            for (Map<String, Object> row : rows) {
                String value = row.get(name) == null ? "" : row.get(name).toString().trim();
                row.put(name, value.isEmpty() ? null : type == AttributeType.LONG_INTEGER ? Long.valueOf(value)
                        : type == AttributeType.DOUBLE ? (Object) Double.valueOf(value) : row.get(name).toString());
            }
            columns.add(new AttributeDefinition(name, type, false));
        }
    }
}
