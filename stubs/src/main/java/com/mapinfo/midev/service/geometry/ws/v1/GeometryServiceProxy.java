// Stand-in for the engine class GeometryServiceProxy: answers each geometry operation from its request with JTS (buffers, distances, lengths and areas on a sphere in longitude/latitude); no reprojection. Not the product's code.
package com.mapinfo.midev.service.geometry.ws.v1;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.geometry.GeometryUtilities;
import com.mapinfo.midev.geometry.operations.GeometryOperations;
import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;
import com.mapinfo.midev.service.geometries.v1.Geometry;
import com.mapinfo.midev.service.geometry.rest.v1.CoordSysTransformRestRequest;
import com.mapinfo.midev.service.geometry.rest.v1.CoordSysTransformRestResponse;
import com.mapinfo.midev.service.geometry.v1.*;
import com.mapinfo.midev.unit.ComputationType;

import java.util.function.BinaryOperator;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.util.AffineTransformation;
import org.locationtech.jts.geom.util.LinearComponentExtracter;
import org.locationtech.jts.geom.util.PolygonExtracter;

public class GeometryServiceProxy implements IGeometryServiceProxy {
    private static final CoordSysFactory COORD_SYS = CoordSysFactory.getDefaultCoordSysFactory();
    private static final double METERS_PER_DEGREE = GeometryOperations.meters(
            new Coordinate[] {new Coordinate(0, 0), new Coordinate(0, 1)}, ComputationType.SPHERICAL);

    @Override
    public CoordSys parseWKT(String wktString) throws ServiceException {
        try {
            return COORD_SYS.createFromWKT(wktString);
        } catch (IllegalArgumentException e) {
            throw fault(e.getMessage(), e);
        }
    }

    @Override
    public BufferResponse buffer(BufferRequest request) throws ServiceException {
        if (request.getDistance() == null) {
            throw fault("A buffer distance is required", null);
        }
        org.locationtech.jts.geom.Geometry geometry = jts(request);
        double meters = request.getDistance().inMeters();
        if (computation(request.getGeometry()) == ComputationType.SPHERICAL) {
            // longitude/latitude: buffer in degrees, with longitudes scaled so a degree counts as much east as north
            double scale = Math.max(1e-6, Math.cos(Math.toRadians(geometry.getCentroid().getY())));
            geometry = AffineTransformation.scaleInstance(1 / scale, 1).transform(AffineTransformation
                    .scaleInstance(scale, 1).transform(geometry).buffer(meters / METERS_PER_DEGREE));
        } else {
            geometry = geometry.buffer(meters);
        }
        return result(new BufferResponse(), request, geometry);
    }

    @Override
    public EnvelopeResponse envelope(EnvelopeRequest request) throws ServiceException {
        return result(new EnvelopeResponse(), request, jts(request).getEnvelope());
    }

    @Override
    public UnionResponse union(UnionRequest request) throws ServiceException {
        return combine(new UnionResponse(), request, org.locationtech.jts.geom.Geometry::union);
    }

    @Override
    public IntersectionResponse intersection(IntersectionRequest request) throws ServiceException {
        return combine(new IntersectionResponse(), request, org.locationtech.jts.geom.Geometry::intersection);
    }

    @Override
    public ConvexHullResponse convexHull(ConvexHullRequest request) throws ServiceException {
        return result(new ConvexHullResponse(), request, jts(request).convexHull());
    }

    @Override
    public DifferenceResponse difference(DifferenceRequest request) throws ServiceException {
        return combine(new DifferenceResponse(), request, org.locationtech.jts.geom.Geometry::difference);
    }

    @Override
    public DistanceResponse distance(DistanceRequest request) throws ServiceException {
        org.locationtech.jts.geom.Geometry one = jts(request, true);
        ComputationType type = computation(request.getGeometry1());
        return measure(new DistanceResponse(), GeometryOperations.meters(
                GeometryOperations.nearestPoints(one, jts(request, false), type), type));
    }

    @Override
    public SymDifferenceResponse symDifference(SymDifferenceRequest request) throws ServiceException {
        return combine(new SymDifferenceResponse(), request, org.locationtech.jts.geom.Geometry::symDifference);
    }

    @Override
    public CoordSysTransformResponse coordSysTransform(CoordSysTransformRequest request) throws ServiceException {
        CoordSysTransformResponse response = new CoordSysTransformResponse();
        response.setGeometry(transform(request.getGeometry(), request.getResponseSrsName()));
        return response;
    }

    @Override
    public CoordSysTransformRestResponse coordSysTransformREST(CoordSysTransformRestRequest request) throws ServiceException {
        CoordSysTransformRestResponse response = new CoordSysTransformRestResponse();
        response.setGeometry(transform(request.getGeometry(), request.getDestinationSrs()));
        return response;
    }

    @Override
    public CoordSysTransformsResponse coordSysTransforms(CoordSysTransformsRequest request) throws ServiceException {
        CoordSysTransformsResponse response = new CoordSysTransformsResponse();
        for (Geometry geometry : request.getGeometry()) {
            response.getGeometry().add(transform(geometry, request.getResponseSrsName()));
        }
        return response;
    }

    @Override
    public AreaResponse area(AreaRequest request) throws ServiceException {
        return measure(new AreaResponse(), area(jts(request), computation(request.getGeometry())));
    }

    @Override
    public LengthResponse length(LengthRequest request) throws ServiceException {
        return measure(new LengthResponse(), length(jts(request), computation(request.getGeometry())));
    }

    @Override
    public PerimeterResponse perimeter(PerimeterRequest request) throws ServiceException {
        return measure(new PerimeterResponse(), length(jts(request).getBoundary(), computation(request.getGeometry())));
    }

    @Override
    public ContainsResponse contains(ContainsRequest request) throws ServiceException {
        return test(new ContainsResponse(), jts(request, true).contains(jts(request, false)));
    }

    @Override
    public IntersectsResponse intersects(IntersectsRequest request) throws ServiceException {
        return test(new IntersectsResponse(), jts(request, true).intersects(jts(request, false)));
    }

    @Override
    public WithinResponse within(WithinRequest request) throws ServiceException {
        return test(new WithinResponse(), jts(request, true).within(jts(request, false)));
    }

    @Override
    public EnvelopesIntersectResponse envelopesIntersect(EnvelopesIntersectRequest request) throws ServiceException {
        return test(new EnvelopesIntersectResponse(),
                jts(request, true).getEnvelopeInternal().intersects(jts(request, false).getEnvelopeInternal()));
    }

    @Override
    public ListCodeSpacesResponse listCodeSpaces(ListCodeSpacesRequest request) {
        ListCodeSpacesResponse response = new ListCodeSpacesResponse();
        response.getCodeSpace().addAll(COORD_SYS.getCodeSpaces());
        return response;
    }

    @Override
    public ListCoordSysByCodeSpaceResponse listCoordSysByCodeSpace(ListCoordSysByCodeSpaceRequest request) {
        ListCoordSysByCodeSpaceResponse response = new ListCoordSysByCodeSpaceResponse();
        response.getSrsName().addAll(COORD_SYS.listSrsNames(request.getCodeSpace()));
        return response;
    }

    @Override
    public IsSupportedCoordSysResponse isSupportedCoordSys(IsSupportedCoordSysRequest request) {
        return test(new IsSupportedCoordSysResponse(), CoordSysFactory.canonical(request.getSrsName()) != null);
    }

    @Override
    public EquivalentSrsNameResponse equivalentSrsName(EquivalentSrsNameRequest request) {
        EquivalentSrsNameResponse response = new EquivalentSrsNameResponse();
        response.getSrsName().addAll(COORD_SYS.equivalents(request.getSrsName()));
        return response;
    }

    @Override
    public IsGeometryValidResponse isGeometryValid(IsGeometryValidRequest request) throws ServiceException {
        return test(new IsGeometryValidResponse(), jts(request).isValid());
    }

    @Override
    public GetCentroidResponse getCentroid(GetCentroidRequest request) throws ServiceException {
        return result(new GetCentroidResponse(), request, jts(request).getCentroid());
    }

    private static Geometry transform(Geometry geometry, String srsName) throws ServiceException {
        if (geometry == null) {
            throw fault("A geometry is required", null);
        }
        CoordSys target = COORD_SYS.getCoordSys(srsName);
        if (target == null || !target.equivalent(COORD_SYS.getCoordSys(geometry.getSrsName()))) {
            throw fault("Cannot transform from " + geometry.getSrsName() + " to " + srsName
                    + ": the stand-in engine does no reprojection", null);
        }
        return Geometry.fromJts(geometry.toJts(), srsName);
    }

    /** Spherical (meters on the earth) for longitude/latitude geometries, else cartesian. */
    private static ComputationType computation(Geometry geometry) {
        return GeometryUtilities.getDefaultComputationType(COORD_SYS.getCoordSys(geometry.getSrsName()));
    }

    /** The length in meters on the sphere (the sum of the segment lengths) for spherical computation, else planar. */
    private static double length(org.locationtech.jts.geom.Geometry geometry, ComputationType type) {
        if (type != ComputationType.SPHERICAL) {
            return geometry.getLength();
        }
        double meters = 0;
        for (Object line : LinearComponentExtracter.getLines(geometry)) {
            Coordinate[] points = ((LineString) line).getCoordinates();
            for (int i = 1; i < points.length; i++) {
                meters += GeometryOperations.meters(new Coordinate[] {points[i - 1], points[i]}, type);
            }
        }
        return meters;
    }

    /** The area in square meters on the sphere (holes subtracted) for spherical computation, else planar. */
    private static double area(org.locationtech.jts.geom.Geometry geometry, ComputationType type) {
        if (type != ComputationType.SPHERICAL) {
            return geometry.getArea();
        }
        double area = 0;
        for (Object part : PolygonExtracter.getPolygons(geometry)) {
            Polygon polygon = (Polygon) part;
            area += ringArea(polygon.getExteriorRing());
            for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                area -= ringArea(polygon.getInteriorRingN(i));
            }
        }
        return area;
    }

    private static double ringArea(LineString ring) {
        Coordinate[] points = ring.getCoordinates();
        double sum = 0;
        for (int i = 1; i < points.length; i++) {
            sum += Math.toRadians(points[i].x - points[i - 1].x)
                    * (2 + Math.sin(Math.toRadians(points[i - 1].y)) + Math.sin(Math.toRadians(points[i].y)));
        }
        double radius = METERS_PER_DEGREE * 180 / Math.PI;
        return Math.abs(sum) * radius * radius / 2;
    }

    private static org.locationtech.jts.geom.Geometry jts(GeometryRequest request) throws ServiceException {
        if (request.getGeometry() == null) {
            throw fault("A geometry is required", null);
        }
        return request.getGeometry().toJts();
    }

    private static org.locationtech.jts.geom.Geometry jts(TwoGeometriesRequest request, boolean first)
            throws ServiceException {
        Geometry one = request.getGeometry1();
        Geometry two = request.getGeometry2();
        if (one == null || two == null) {
            throw fault("Two geometries are required", null);
        }
        if (one.getSrsName() != null && two.getSrsName() != null
                && !new CoordSys(one.getSrsName(), null, null).equivalent(new CoordSys(two.getSrsName(), null, null))) {
            throw fault("The geometries are in different coordinate systems: " + one.getSrsName() + ", "
                    + two.getSrsName(), null);
        }
        return (first ? one : two).toJts();
    }

    private static <T extends GeometryResponse> T result(T response, GeometryRequest request,
            org.locationtech.jts.geom.Geometry geometry) {
        response.setGeometry(Geometry.fromJts(geometry, request.getGeometry().getSrsName()));
        return response;
    }

    private static <T extends GeometryResponse> T combine(T response, TwoGeometriesRequest request,
            BinaryOperator<org.locationtech.jts.geom.Geometry> operation) throws ServiceException {
        response.setGeometry(Geometry.fromJts(operation.apply(jts(request, true), jts(request, false)),
                request.getGeometry1().getSrsName()));
        return response;
    }

    private static <T extends MeasureResponse> T measure(T response, double value) {
        response.setValue(value);
        return response;
    }

    private static <T extends BooleanResponse> T test(T response, boolean value) {
        response.setResult(value);
        return response;
    }

    static ServiceException fault(String message, Throwable cause) {
        return new ServiceException(message, new MapInfoDeveloperException(message, null), cause);
    }
}
