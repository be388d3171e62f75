package com.pb.spectrum.spatial.component.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.component.spatial.DataBean;
import com.g1.component.spatial.Field;
import com.g1.component.spatial.FieldType;
import com.g1.component.spatial.QueryBean;
import com.g1.component.spatial.QueryException;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.sort.SortColumn;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.GeometryAttributeDefinition;
import com.mapinfo.midev.geometry.DirectPosition;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.geometry.impl.JtsGeometry;
import com.mapinfo.midev.geometry.impl.Point;
import com.mapinfo.midev.geometry.serial.GeometryBLOB;
import com.mapinfo.midev.type.MVL;
import com.mapinfo.midev.unit.LinearUnit;
import com.mapinfo.midev.table.TableStore;
import com.pb.component.spatial.SerializableMap;
import com.pb.spectrum.spatial.component.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/** The dataflow stage jobs of the spatial data source, through the remote component as the context creates it. */
class DataSourceStagesTest {
    private static final SpatialInfo MERCATOR = SpatialInfo.create(CoordSysFactory.getDefaultCoordSysFactory().getCoordSys("EPSG:3857"));
    private static final GeometryFactory JTS = new GeometryFactory();
    private final ISpatialDataSourceComponent component = TestHost.bean("spatialRemoteComponent", ISpatialDataSourceComponent.class);
    private final Authentication auth = admin();

    private static Authentication admin() {
        TestHost.loginAsAdmin();
        return SecurityContextHolder.getContext().getAuthentication();
    }

    /** Points A (0 0, 10), B (300 400, 20), C (3000 4000, 30); with an implicit key instead of ID when keyed is false. */
    private static String places(String name, boolean keyed) {
        return table(name, keyed, Map.of("ID", 1, "Name", "A", "Pop", 10, "Obj", point(0, 0)),
                Map.of("ID", 2, "Name", "B", "Pop", 20, "Obj", point(300, 400)),
                Map.of("ID", 3, "Name", "C", "Pop", 30, "Obj", point(3000, 4000)));
    }

    /** Squares Z1 (0 0 - 100 100), Z2 (50 0 - 250 200), Z3 (1000 1000 - 1100 1100). */
    private static String zones(String name) {
        return table(name, true, Map.of("ID", 1, "Name", "Z1", "Pop", 1, "Obj", square(0, 0, 100, 100)),
                Map.of("ID", 2, "Name", "Z2", "Pop", 2, "Obj", square(50, 0, 250, 200)),
                Map.of("ID", 3, "Name", "Z3", "Pop", 3, "Obj", square(1000, 1000, 1100, 1100)));
    }

    @SafeVarargs
    private static String table(String name, boolean keyed, Map<String, ?>... rows) {
        String path = "/stages/" + name;
        TableStore.createTable(path, null, null, List.of(new AttributeDefinition("ID", AttributeType.INTEGER, false),
                new AttributeDefinition("Name", AttributeType.STRING, false), new AttributeDefinition("Pop", AttributeType.INTEGER, false),
                new GeometryAttributeDefinition("Obj", MERCATOR, false)), keyed ? "ID" : null, List.of(rows));
        return path;
    }

    private static Geometry point(double x, double y) {
        return JTS.createPoint(new Coordinate(x, y));
    }

    private static Geometry square(double minX, double minY, double maxX, double maxY) {
        return JTS.toGeometry(new Envelope(minX, maxX, minY, maxY));
    }

    private static Point at(double x, double y) {
        return new Point(MERCATOR, new DirectPosition(x, y));
    }

    private static SerializableMap row(Object... keysAndValues) {
        SerializableMap row = new SerializableMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** The rows of a stage search: the first batch (cursor -1), then the next ones by cursor handle until -1. */
    private static List<SerializableMap> batches(IntFunction<DataBean> search) {
        List<SerializableMap> rows = new ArrayList<>();
        for (DataBean bean = search.apply(-1); bean != null; bean = bean.getCursorHandle() == -1 ? null : search.apply(bean.getCursorHandle())) {
            rows.addAll(Arrays.asList(bean.getData()));
        }
        return rows;
    }

    /** The rows of an open source cursor, one by one until null, then closed. */
    private List<SerializableMap> read(int cursor) {
        List<SerializableMap> rows = new ArrayList<>();
        for (SerializableMap row = cursor == 0 ? null : component.getData(cursor, null, null); row != null; row = component.getData(cursor, null, null)) {
            rows.add(row);
        }
        component.closeSource(cursor);
        return rows;
    }

    private static List<Object> values(List<SerializableMap> rows, String field) {
        List<Object> values = new ArrayList<>();
        rows.forEach(row -> values.add(row.get(field)));
        return values;
    }

    private static Field field(String name, FieldType type) {
        return new Field(name, null, type);
    }

    @Test
    void readsATableWithAWhereClauseAndSort() {
        String table = places("read", true);
        List<SerializableMap> rows = read(component.openSource(table.substring(1), "Pop > 15", new SortColumn[] {new SortColumn("Pop", 0)}, auth));
        assertEquals(List.of("C", "B"), values(rows, "Name"));
        assertEquals(List.of(30, 20), values(rows, "Pop"));
        assertEquals("POINT (3000 4000)", rows.get(0).get("Obj").toString());
        assertEquals(0, component.openSource(table, "Pop > 99", null, auth));
    }

    @Test
    void runsAQueryWithParametersBoundFromEachRowInBatches() {
        String table = places("query", true);
        int query = component.prepareQuery("select * from \"" + table + "\" where Pop > ${min} order by Pop", null, 1, null, auth);
        assertTrue(component.validate(query).isValid());
        assertEquals(List.of("ID", "Name", "Pop", "Obj"), Arrays.stream(component.getFields(query)).map(Field::getName).toList());
        Field[] stageFields = {field("Name", FieldType.STRING), field("Pop", FieldType.INTEGER)};
        assertEquals("select Name,Pop from \"" + table + "\" where Pop > ${min} order by Pop",
                component.resolveQuery(query, stageFields, auth));
        List<SerializableMap> rows = batches(cursor -> component.getData(query, cursor, row("min", 15)));
        assertEquals(List.of(row("Name", "B", "Pop", 20), row("Name", "C", "Pop", 30)), rows);
        assertEquals(List.of("C"), values(batches(cursor -> component.getData(query, cursor, row("min", 25))), "Name"));
        assertNull(component.getData(query, -1, row("min", 30)));
        assertThrows(QueryException.class, () -> component.getData(query, -1, row("max", 30)));
        component.closeQuery(query);
    }

    @Test
    void resolvesAQueryWrittenWithUpperCaseKeywordsLikeItsLowerCaseTwin() {
        String table = places("upperCase", true);
        Field[] stageFields = {field("Name", FieldType.STRING), field("Pop", FieldType.INTEGER)};
        int lower = component.prepareQuery("select Name, Pop from \"" + table + "\" where Pop < 25", null, 1, null, auth);
        int upper = component.prepareQuery("SELECT Name, Pop FROM \"" + table + "\" WHERE Pop < 25", null, 1, null, auth);
        assertEquals("select Name,Pop from \"" + table + "\" where Pop < 25", component.resolveQuery(lower, stageFields, auth));
        assertEquals("select Name,Pop FROM \"" + table + "\" WHERE Pop < 25", component.resolveQuery(upper, stageFields, auth));
    }

    @Test
    void resolvesOnlyTheWildcardAndFindsTheFromKeywordBesideLookAlikes() {
        String table = places("wildcard", true);
        int query = component.prepareQuery("select Pop*2 as Twice, *, Name as Fromage from \"" + table + "\" where Pop > 25", null, 1, null, auth);
        Field[] stageFields = {field("Twice", FieldType.INTEGER), field("Name", FieldType.STRING), field("Fromage", FieldType.STRING)};
        assertEquals("select Pop*2 as Twice,Name,Name as Fromage from \"" + table + "\" where Pop > 25",
                component.resolveQuery(query, stageFields, auth));
        assertEquals(List.of(row("Twice", 60, "Name", "C", "Fromage", "C")), batches(cursor -> component.getData(query, cursor, row())));
    }

    @Test
    void resolvesColumnsWrittenQualifiedQuotedInAnotherCaseOrCast() {
        String table = places("asWritten", true);
        int query = component.prepareQuery("select p.name, \"Pop\", cast(Pop as Float) as PopF from \"" + table + "\" p where Pop > 25", null, 1, null, auth);
        assertEquals("select p.name,\"Pop\",cast(Pop as Float) as PopF from \"" + table + "\" p where Pop > 25",
                component.resolveQuery(query, component.getFields(query), auth));
        assertEquals(List.of(row("Name", "C", "Pop", 30, "PopF", 30.0)), batches(cursor -> component.getData(query, cursor, row())));
    }

    @Test
    void invalidStatementsFailValidationWithTheUnknownField() {
        String table = places("invalid", true);
        int query = component.prepareQuery("select Name, Height from \"" + table + "\"", null, 1, null, auth);
        QueryBean.ValidationInfo info = component.validate(query);
        assertFalse(info.isValid());
        assertEquals("ColumnNotFound", info.getErrorKey());
        assertEquals("Height", info.getErrorArgs()[0]);
        int update = component.prepareUpdate("update \"" + table + "\" set Height = ${h}", 1, auth);
        assertEquals("Height", component.validateUpdate(update).getErrorArgs()[0]);
        int delete = component.prepareDelete("delete from \"" + table + "\" where Height > 1", 1, auth);
        assertEquals("ColumnNotFound", component.validateDelete(delete).getErrorKey());
    }

    @Test
    void describesATable() {
        String places = places("describe", false);
        Field[] fields = component.getFields(places, auth);
        assertEquals(List.of("ID", "Name", "Pop", "Geometry", "MI_PRINX"), Arrays.stream(fields).map(Field::getAlias).toList());
        assertEquals(FieldType.GEOMETRY, fields[3].getFieldType());
        assertTrue(fields[4].isPrimaryKey() && fields[4].isReadOnly());
        assertFalse(component.isReadOnly(places));
        assertEquals(MVL.TRUE, component.containsPointsOnly(places));
        assertEquals(MVL.UNKNOWN, component.containsPolygonsOnly(places));
        assertTrue(component.hasPrimaryKey(places));
        assertEquals(0, component.validatePrimaryKey(places));
        String zones = zones("describeZones");
        assertEquals(MVL.TRUE, component.containsPolygonsOnly(zones));
        assertEquals(MVL.UNKNOWN, component.containsPointsOnly(zones));
        assertTrue(component.resourceExists(zones));
        assertFalse(component.resourceExists("/stages/none"));
    }

    @Test
    void insertsUpdatesAndDeletesFeaturesByKey() {
        String table = places("write", true);
        component.insert(table, new SerializableMap[] {row("ID", 4, "Name", "D", "Pop", 40, "Obj", at(7, 8))}, 10, auth, false);
        assertEquals(List.of("A", "B", "C", "D"), values(read(component.openSource(table, null, null, auth)), "Name"));
        assertEquals(2, component.update(table, new SerializableMap[] {row("ID", 1, "Pop", 11), row("ID", 4, "Pop", 44)}, 10, auth));
        assertEquals(List.of(11, 20, 30, 44), values(read(component.openSource(table, null, null, auth)), "Pop"));
        assertEquals(2, component.delete(table, new SerializableMap[] {row("ID", 2), row("ID", 3)}, 10, auth));
        List<SerializableMap> rows = read(component.openSource(table, null, null, auth));
        assertEquals(List.of("A", "D"), values(rows, "Name"));
        assertEquals("POINT (7 8)", rows.get(1).get("Obj").toString());
        component.insert(table, new SerializableMap[] {row("ID", 9, "Name", "E")}, 10, auth, true);
        assertEquals(List.of("E"), values(read(component.openSource(table, null, null, auth)), "Name"));
    }

    @Test
    void writesRowsWithFieldsTheTableLacksAndAnEmptySingleCharacter() {
        String table = "/stages/grades";
        TableStore.createTable(table, null, null, List.of(new AttributeDefinition("ID", AttributeType.INTEGER, false),
                new AttributeDefinition("Grade", AttributeType.CHAR, false)), "ID", List.of(Map.of("ID", 1, "Grade", "A")));
        component.insert(table, new SerializableMap[] {row("ID", 2, "Grade", "", "Rank", 7, "Note", "new")}, 10, auth, false);
        assertEquals(1, component.update(table, new SerializableMap[] {row("ID", 1, "Grade", "B", "Rank", 8, "Note", "old")}, 10, auth));
        // the empty value is kept, padded to the column's one character
        assertEquals(List.of("B", " "), values(read(component.openSource(table, null, null, auth)), "Grade"));
    }

    @Test
    void updatesAndDeletesByMISqlWithParametersFromEachRow() {
        String table = places("sql", true);
        int update = component.prepareUpdate("update \"" + table + "\" set Pop = ${pop} where Name = ${name}", 10, auth);
        assertTrue(component.validateUpdate(update).isValid());
        assertEquals(Map.of("pop", "@arg1", "name", "@arg2"), component.getBoundParameters(update));
        assertEquals(2, component.updateBySQL(table, new SerializableMap[] {row("name", "A", "pop", 11), row("name", "C", "pop", 33)},
                update, new DataMap()));
        component.closeUpdateQuery(update);
        assertEquals(List.of(11, 20, 33), values(read(component.openSource(table, null, null, auth)), "Pop"));
        int delete = component.prepareDelete("delete from \"" + table + "\" where Pop < ${limit}", 10, auth);
        assertTrue(component.validateDelete(delete).isValid());
        assertEquals(2, component.deleteBySQL(table, new SerializableMap[] {row("limit", 12), row("limit", 21)}, delete, new DataMap()));
        component.closeDeleteQuery(delete);
        assertEquals(List.of("C"), values(read(component.openSource(table, null, null, auth)), "Name"));
    }

    @Test
    void findsTheNearestFeaturesToEachPoint() {
        String table = places("nearest", true);
        int nearest = component.prepareNearest(table, new String[] {"Name"}, 2, 1000, "Meters", "EPSG:3857", auth);
        List<SerializableMap> rows = read(component.findNearest(nearest, 0, 0, 1000));
        assertEquals(List.of("A", "B"), values(rows, "Name"));
        assertEquals(List.of(0.0, 500.0), values(rows, "Distance"));
        rows = read(component.findNearest(nearest, 3000, 4100, 200));
        assertEquals(List.of(row("Name", "C", "Distance", 100.0)), rows);
        assertEquals(0, component.findNearest(nearest, 3000, 4100, 50));
        component.closeNearestQuery(nearest);
    }

    @Test
    void searchesNearestWithDistanceEdgeDistanceAndCount() {
        String table = places("searchNearest", true);
        Field[] fields = {field("Name", FieldType.STRING), field("Obj", FieldType.GEOMETRY)};
        int search = component.prepareSearchNearest(table, fields, "Dist", "meter", 1000.0, 5, "kilometer", "Edge", "Count", true, 1,
                null, null, auth);
        List<SerializableMap> rows = batches(cursor -> component.searchNearest(search, cursor, row("geometryKey", at(0, 0))));
        assertEquals(List.of(row("Name", "A", "Dist", 0.0, "Edge", 0.0, "Count", 2), row("Name", "B", "Dist", 0.5, "Edge", 0.5, "Count", 2)), rows);
        rows = batches(cursor -> component.searchNearest(search, cursor, row("geometryKey", at(0, 0), "MaxDistance", 5.0,
                "MaxCandidates", 1, "MaxDistanceUnit", LinearUnit.KILOMETER)));
        assertEquals(List.of("A"), values(rows, "Name"));
        component.closeSearchNearestQuery(search);
        assertThrows(IllegalArgumentException.class, () -> component.prepareSearchNearest(table, fields, "Dist", "furlong", 1.0, 5,
                null, null, null, false, 1, null, null, auth));
    }

    @Test
    void measuresTheDistanceToTheEdgeOfNearbyAreas() {
        String table = zones("edge");
        int search = component.prepareDistanceToEdge(table, 1, "Obj", "EdgeDist", "Inside", new Field[] {field("Name", FieldType.STRING)},
                "EdgeDist", "Count", null, auth);
        List<SerializableMap> rows = batches(cursor -> component.distanceToEdge(search, cursor, row("geometryKey", at(10, 60),
                "searchDistanceKey", 100.0, "searchDistanceUnitKey", LinearUnit.METER, "maxCandidatesKey", 10)));
        assertEquals(List.of(row("Name", "Z1", "EdgeDist", 10.0, "Inside", true, "Count", 2),
                row("Name", "Z2", "EdgeDist", 40.0, "Inside", false, "Count", 2)), rows);
        component.closeDistanceToEdgeQuery(search);
    }

    @Test
    void findsTheAreasContainingEachPoint() {
        String table = zones("contains");
        int search = component.prepareContainsFilter(table, "Obj", new Field[] {field("Name", FieldType.STRING)}, 5, 1, "Count", auth);
        assertEquals(List.of(row("Name", "Z1", "Count", 2), row("Name", "Z2", "Count", 2)),
                batches(cursor -> component.contains(search, cursor, row("geometryKey", at(75, 75)))));
        assertNull(component.contains(search, -1, row("geometryKey", at(500, 500))));
        component.closeContainsQuery(search);
    }

    @Test
    void findsTheFeaturesWithinAGeometry() {
        String table = places("within", true);
        GeometryBLOB area = new GeometryBLOB(new JtsGeometry(square(-10, -10, 400, 500), MERCATOR));
        int search = component.prepareSearchWithin(table, new Field[] {field("Name", FieldType.STRING)}, area, auth);
        DataBean result = component.searchWithin(search);
        assertEquals(-1, result.getCursorHandle());
        assertArrayEquals(new SerializableMap[] {row("Name", "A"), row("Name", "B")}, result.getData());
    }

    @Test
    void listsTheTablesAStatementReferences() {
        assertArrayEquals(new String[] {"/a", "/b"}, component.getReferencedTables("select * from \"/a\", \"/b\" where x = ${v}"));
        assertArrayEquals(new String[] {"/c"}, component.getReferencedTables("insert into \"/c\" (x) values (${v})"));
        assertArrayEquals(new String[] {"/d"}, component.getReferencedTables("UPDATE \"/d\" SET x = 1"));
        assertArrayEquals(new String[] {"/e"}, component.getReferencedTables("delete from \"/e\" where x = ${v}"));
    }
}
