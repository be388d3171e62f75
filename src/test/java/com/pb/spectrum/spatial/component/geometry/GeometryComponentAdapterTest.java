package com.pb.spectrum.spatial.component.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.service.geometries.v1.Geometry;
import com.mapinfo.midev.service.geometry.v1.*;
import com.mapinfo.midev.service.geometry.ws.v1.ServiceException;
import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;
import com.pb.spectrum.spatial.component.TestHost;

import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

/** The geometry jobs through the adapter of the context (what the REST and SOAP services call after the licence check). */
class GeometryComponentAdapterTest {
    private static final String SQUARE = "POLYGON((0 0, 4 0, 4 4, 0 4, 0 0))";
    private final GeometryComponentAdapter adapter = TestHost.bean("geometryAdapter", GeometryComponentAdapter.class);

    @Test
    void computesOperationsAndMeasures() throws Exception {
        Geometry a = geometry(SQUARE);
        Geometry b = geometry("POLYGON((2 2, 6 2, 6 6, 2 6, 2 2))");
        Geometry union = adapter.union(two(new UnionRequest(), a, b)).getGeometry();
        assertEquals("EPSG:27700", union.getSrsName());
        assertEquals(28, union.toJts().getArea(), 1e-9);
        assertEquals(4, area(adapter.intersection(two(new IntersectionRequest(), a, b)).getGeometry()), 1e-9);
        assertEquals(12, area(adapter.difference(two(new DifferenceRequest(), a, b)).getGeometry()), 1e-9);
        assertEquals(24, area(adapter.symDifference(two(new SymDifferenceRequest(), a, b)).getGeometry()), 1e-9);

        Geometry line = geometry("LINESTRING(0 0, 4 0, 0 3)");
        assertEquals(6, area(adapter.convexHull(one(new ConvexHullRequest(), line)).getGeometry()), 1e-9);
        assertEquals(12, area(adapter.envelope(one(new EnvelopeRequest(), line)).getGeometry()), 1e-9);
        assertEquals("POINT (2 2)", adapter.getCentroid(one(new GetCentroidRequest(), a)).getGeometry().toJts().toText());
        assertEquals(16, adapter.area(one(new AreaRequest(), a)).getValue(), 1e-9);
        assertEquals(9, adapter.length(one(new LengthRequest(), line)).getValue(), 1e-9);
        assertEquals(16, adapter.perimeter(one(new PerimeterRequest(), a)).getValue(), 1e-9);
        assertEquals(3, adapter.distance(two(new DistanceRequest(), a, geometry("POINT(7 4)"))).getValue(), 1e-9);
        assertTrue(adapter.isGeometryValid(one(new IsGeometryValidRequest(), a)).isResult());
        assertFalse(adapter.isGeometryValid(one(new IsGeometryValidRequest(),
                geometry("POLYGON((0 0, 2 2, 2 0, 0 2, 0 0))"))).isResult());

        BufferRequest buffer = one(new BufferRequest(), geometry("POINT(10 10)"));
        buffer.setDistance(distance(0.002, DistanceUnit.KILOMETER));
        assertEquals(4 * Math.PI, area(adapter.buffer(buffer).getGeometry()), 0.1);
    }

    @Test
    void measuresLongitudeLatitudeOnTheSphere() throws Exception {
        Geometry equator = geometry("POINT(0 0)", "EPSG:4326");
        Geometry north = geometry("POINT(0 1)", "EPSG:4326");
        double degree = adapter.distance(two(new DistanceRequest(), equator, north)).getValue();
        assertEquals(111195, degree, 1);
        assertEquals(degree, adapter.length(one(new LengthRequest(), geometry("LINESTRING(0 0, 1 0)", "EPSG:4326"))).getValue(), 1);
        Geometry cell = geometry("POLYGON((0 0, 1 0, 1 1, 0 1, 0 0))", "EPSG:4326");
        assertEquals(1.2364e10, adapter.area(one(new AreaRequest(), cell)).getValue(), 1e7);
        assertEquals(444780, adapter.perimeter(one(new PerimeterRequest(), cell)).getValue(), 100);

        BufferRequest buffer = one(new BufferRequest(), geometry("POINT(10 60)", "EPSG:4326"));
        buffer.setDistance(distance(10, DistanceUnit.KILOMETER));
        org.locationtech.jts.geom.Envelope envelope = adapter.buffer(buffer).getGeometry().toJts().getEnvelopeInternal();
        assertEquals(2 * 10000 / degree, envelope.getHeight(), 1e-6);
        assertEquals(2 * envelope.getHeight(), envelope.getWidth(), 1e-6);
    }

    @Test
    void testsPredicates() throws Exception {
        Geometry square = geometry(SQUARE);
        Geometry inside = geometry("POINT(1 1)");
        Geometry diagonal = geometry("LINESTRING(0 9, 9 0)");
        assertTrue(adapter.contains(two(new ContainsRequest(), square, inside)).isResult());
        assertFalse(adapter.contains(two(new ContainsRequest(), inside, square)).isResult());
        assertTrue(adapter.within(two(new WithinRequest(), inside, square)).isResult());
        assertTrue(adapter.intersects(two(new IntersectsRequest(), square, geometry("POINT(4 2)"))).isResult());
        assertFalse(adapter.intersects(two(new IntersectsRequest(), square, diagonal)).isResult());
        assertTrue(adapter.envelopesIntersect(two(new EnvelopesIntersectRequest(), square, diagonal)).isResult());
    }

    @Test
    void parsesListsChecksAndTransformsCoordinateSystems() throws Exception {
        CoordSys parsed = adapter.parseWKT("GEOGCS[\"NAD83\",DATUM[\"North_American_Datum_1983\"],"
                + "AUTHORITY[\"EPSG\",\"4269\"]]");
        assertEquals("NAD83", parsed.getName());
        assertEquals("EPSG:4269", parsed.getSrsName());

        assertEquals(List.of("EPSG", "CRS"), adapter.listCodeSpaces(new ListCodeSpacesRequest()).getCodeSpace());
        ListCoordSysByCodeSpaceRequest byCodeSpace = new ListCoordSysByCodeSpaceRequest();
        byCodeSpace.setCodeSpace("crs");
        assertEquals(List.of("CRS:84"), adapter.listCoordSysByCodeSpace(byCodeSpace).getSrsName());
        IsSupportedCoordSysRequest supported = new IsSupportedCoordSysRequest();
        supported.setSrsName("epsg:27700");
        assertTrue(adapter.isSupportedCoordSys(supported).isResult());
        supported.setSrsName("EPSG:2000");
        assertFalse(adapter.isSupportedCoordSys(supported).isResult());
        EquivalentSrsNameRequest equivalent = new EquivalentSrsNameRequest();
        equivalent.setSrsName("CRS:84");
        assertEquals(List.of("EPSG:4326"), adapter.equivalentSrsName(equivalent).getSrsName());

        // no reprojection: a transform to the same system returns the input
        Geometry square = geometry(SQUARE);
        CoordSysTransformRequest transform = one(new CoordSysTransformRequest(), square);
        transform.setResponseSrsName("EPSG:27700");
        assertTrue(square.toJts().equalsExact(adapter.coordSysTransform(transform).getGeometry().toJts()));
        CoordSysTransformsRequest transforms = new CoordSysTransformsRequest();
        transforms.getGeometry().addAll(List.of(square, geometry("POINT(1 2)")));
        transforms.setResponseSrsName("EPSG:27700");
        assertEquals("POINT (1 2)", adapter.coordSysTransforms(transforms).getGeometry().get(1).toJts().toText());
    }

    @Test
    void restFrontHandsItsCallsToTheAdapter() throws Exception {
        com.mapinfo.midev.service.geometry.rest.v1.RESTGeometryService rest =
                new com.mapinfo.midev.service.geometry.rest.v1.RESTGeometryService(adapter);
        String square = "{\"type\":\"Polygon\",\"coordinates\":[[[1,1],[5,1],[5,5],[1,5],[1,1]]],"
                + "\"crs\":{\"type\":\"name\",\"properties\":{\"name\":\"EPSG:4326\"}}}";
        assertEquals(1.975e11, json(rest.doGET("area", null, square, null, null, null, null)).get("area").asDouble(), 1e8);
        assertEquals("[3,3]", json(rest.doPOST("centroid", null, null, null, null, square))
                .get("coordinates").toString());
        assertEquals(new ObjectMapper().readTree(square).get("coordinates"),
                json(rest.doPOST(null, "CRS:84", null, null, null, square)).get("coordinates"));
        assertEquals("[\"CRS:84\"]", json(rest.listCoordinateSystems(null, null, "CRS")).get("coordinateSystems")
                .toString());
        assertEquals("EPSG:4269", json(rest.parseWKT("{\"wkt\":\"GEOGCS[\\\"NAD83\\\"]\"}", null, null))
                .get("srsName").asText());

        assertEquals(400, rest.parseWKT("{}", null, null).getStatus());
        assertEquals(400, rest.doGET("area", null, "{\"type\":\"Blob\"}", null, null, null, null).getStatus());
        assertEquals(400, rest.doGET("volume", null, square, null, null, null, null).getStatus());
    }

    @Test
    void refusesWhatItCannotCompute() throws Exception {
        assertThrows(ServiceException.class, () -> adapter.parseWKT("not a coordinate system"));
        Geometry square = geometry(SQUARE);
        CoordSysTransformRequest transform = one(new CoordSysTransformRequest(), square);
        transform.setResponseSrsName("EPSG:4326");
        assertThrows(ServiceException.class, () -> adapter.coordSysTransform(transform));
        assertThrows(ServiceException.class, () -> adapter.intersects(two(new IntersectsRequest(), square,
                geometry("POINT(1 1)", "EPSG:4326"))));
        assertThrows(ServiceException.class, () -> adapter.buffer(one(new BufferRequest(), square)));
        assertThrows(ServiceException.class, () -> adapter.area(new AreaRequest()));
    }

    @Test
    void restServiceRefusesAtTheLicenceCheck() {
        RESTGeometryService service = TestHost.host().getContext().getBean(RESTGeometryService.class);
        assertThrows(IllegalStateException.class, () -> service.listCoordinateSystems(null, null, "EPSG"));
    }

    private static Geometry geometry(String wkt) throws ParseException {
        return geometry(wkt, "EPSG:27700");
    }

    private static Geometry geometry(String wkt, String srsName) throws ParseException {
        return Geometry.fromJts(new WKTReader().read(wkt), srsName);
    }

    private static <T extends GeometryRequest> T one(T request, Geometry geometry) {
        request.setGeometry(geometry);
        return request;
    }

    private static <T extends TwoGeometriesRequest> T two(T request, Geometry one, Geometry two) {
        request.setGeometry1(one);
        request.setGeometry2(two);
        return request;
    }

    private static Distance distance(double value, DistanceUnit unit) {
        Distance distance = new Distance();
        distance.setValue(value);
        distance.setUom(unit);
        return distance;
    }

    private static double area(Geometry geometry) {
        return geometry.toJts().getArea();
    }

    private static JsonNode json(Response response) throws Exception {
        assertEquals(200, response.getStatus(), String.valueOf(response.getEntity()));
        return new ObjectMapper().readTree((String) response.getEntity());
    }
}
