package com.pb.spectrum.spatial.component.geometry;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.geometry.v1.AreaRequest;
import com.mapinfo.midev.service.geometry.v1.AreaResponse;
import com.mapinfo.midev.service.geometry.v1.BufferRequest;
import com.mapinfo.midev.service.geometry.v1.BufferResponse;
import com.mapinfo.midev.service.geometry.v1.ContainsRequest;
import com.mapinfo.midev.service.geometry.v1.ContainsResponse;
import com.mapinfo.midev.service.geometry.v1.ConvexHullRequest;
import com.mapinfo.midev.service.geometry.v1.ConvexHullResponse;
import com.mapinfo.midev.service.geometry.v1.CoordSysTransformRequest;
import com.mapinfo.midev.service.geometry.v1.CoordSysTransformResponse;
import com.mapinfo.midev.service.geometry.v1.CoordSysTransformsRequest;
import com.mapinfo.midev.service.geometry.v1.CoordSysTransformsResponse;
import com.mapinfo.midev.service.geometry.v1.DifferenceRequest;
import com.mapinfo.midev.service.geometry.v1.DifferenceResponse;
import com.mapinfo.midev.service.geometry.v1.DistanceRequest;
import com.mapinfo.midev.service.geometry.v1.DistanceResponse;
import com.mapinfo.midev.service.geometry.v1.EnvelopeRequest;
import com.mapinfo.midev.service.geometry.v1.EnvelopeResponse;
import com.mapinfo.midev.service.geometry.v1.EnvelopesIntersectRequest;
import com.mapinfo.midev.service.geometry.v1.EnvelopesIntersectResponse;
import com.mapinfo.midev.service.geometry.v1.EquivalentSrsNameRequest;
import com.mapinfo.midev.service.geometry.v1.EquivalentSrsNameResponse;
import com.mapinfo.midev.service.geometry.v1.GetCentroidRequest;
import com.mapinfo.midev.service.geometry.v1.GetCentroidResponse;
import com.mapinfo.midev.service.geometry.v1.IntersectionRequest;
import com.mapinfo.midev.service.geometry.v1.IntersectionResponse;
import com.mapinfo.midev.service.geometry.v1.IntersectsRequest;
import com.mapinfo.midev.service.geometry.v1.IntersectsResponse;
import com.mapinfo.midev.service.geometry.v1.IsGeometryValidRequest;
import com.mapinfo.midev.service.geometry.v1.IsGeometryValidResponse;
import com.mapinfo.midev.service.geometry.v1.IsSupportedCoordSysRequest;
import com.mapinfo.midev.service.geometry.v1.IsSupportedCoordSysResponse;
import com.mapinfo.midev.service.geometry.v1.LengthRequest;
import com.mapinfo.midev.service.geometry.v1.LengthResponse;
import com.mapinfo.midev.service.geometry.v1.ListCodeSpacesRequest;
import com.mapinfo.midev.service.geometry.v1.ListCodeSpacesResponse;
import com.mapinfo.midev.service.geometry.v1.ListCoordSysByCodeSpaceRequest;
import com.mapinfo.midev.service.geometry.v1.ListCoordSysByCodeSpaceResponse;
import com.mapinfo.midev.service.geometry.v1.PerimeterRequest;
import com.mapinfo.midev.service.geometry.v1.PerimeterResponse;
import com.mapinfo.midev.service.geometry.v1.SymDifferenceRequest;
import com.mapinfo.midev.service.geometry.v1.SymDifferenceResponse;
import com.mapinfo.midev.service.geometry.v1.UnionRequest;
import com.mapinfo.midev.service.geometry.v1.UnionResponse;
import com.mapinfo.midev.service.geometry.v1.WithinRequest;
import com.mapinfo.midev.service.geometry.v1.WithinResponse;
import com.mapinfo.midev.service.geometry.ws.v1.GeometryServiceInterface;
import com.mapinfo.midev.service.geometry.ws.v1.IGeometryServiceProxy;
import com.mapinfo.midev.service.geometry.ws.v1.ServiceException;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SOAP endpoint for GeometryServiceInterface. Every operation runs the licence check first and
 * then passes the request unchanged to the proxy. The WSDL location is a relative path, resolved
 * against the working directory the container uses.
 */
@LogExceptions
@WebService(serviceName = "GeometryService", portName = "GeometryServiceInterface", endpointInterface = "com.mapinfo.midev.service.geometry.ws.v1.GeometryServiceInterface", targetNamespace = "http://www.mapinfo.com/midev/service/geometry/ws/v1", wsdlLocation = "./../modules/spatial/wsdl/geometry.wsdl")
public class SOAPGeometryService implements GeometryServiceInterface {
    /**
     * Assigned only by the constructor.
     */
    private IGeometryServiceProxy m_serviceProxy;
    /**
     * Injected through setLicenseFactory after construction. It is null until that call, and that
     * null is what every licence check receives.
     */
    private LicenseFactory licenseFactory;

    /**
     * Shared by all instances. It is used only for the lifecycle messages below.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(SOAPGeometryService.class);

    public SOAPGeometryService(IGeometryServiceProxy serviceProxy) {
        m_serviceProxy = serviceProxy;
    }

    /**
     * The container calls this once after construction and injection. It only logs and acquires
     * nothing, so shutdown has nothing to release.
     */
    @PostConstruct
    public void startup() throws Exception {
        LOGGER.info("GEOMETRY: Geometry Service is started.");
    }

    /**
     * Called before the container discards the instance. It only logs, and the proxy is left as it
     * is.
     */
    @PreDestroy
    public void shutdown() throws Exception {
        LOGGER.info("GEOMETRY: Geometry Service shutdown completed.");
    }

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }
    /**
     * Computes a geometry that represents all points whose distance from this Geometry
     * is less than or equal to distance
     */
    public BufferResponse buffer(BufferRequest request) throws ServiceException {
        // Keep the licence check ahead of the proxy call here and in every operation below.
        // Anything it throws reaches the SOAP caller before any geometry work starts.
        LicenseChecker.checkLicense(licenseFactory);
        // The request goes to the proxy without validation. A null or malformed request is
        // handled, or rejected, by the proxy.
        return m_serviceProxy.buffer(request);
    }

    /**
     * Get the envelope or the bounding box of the a given geometry object
     * 
     * @param request
     *            envelopeRequest containing Geometry object to operate on
     * @return envelopeResponse containing the envelope
     */
    public EnvelopeResponse envelope(EnvelopeRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.envelope(request);
    }

    /**
     * Get a set-theoretic union of two geometry objects
     * 
     * @param request
     *            unionRequest containing two Geometry objects
     * @return unionResponse containing Geometry object i.e.
     *         union(geometry1, geometry2)
     */
    public UnionResponse union(UnionRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.union(request);
    }

    /**
     * Get a set-theoretic intersection of two geometry objects
     * 
     * @param request
     *            object containing two Geometry objects
     * @return response containing Geometry object. i.e.
     *         intersection(geometry1, geometry2)
     */
    public IntersectionResponse intersection(IntersectionRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // Like every operation here, the proxy's response is returned as is, and a
        // ServiceException from the proxy propagates unchanged to the SOAP layer.
        return m_serviceProxy.intersection(request);
    }

    /**
     * Get the two-dimensional convex hull of a given geometry
     * 
     * @param request
     *            object containing Geometry
     * @return response containing Geometry
     */
    public ConvexHullResponse convexHull(ConvexHullRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.convexHull(request);
    }

    /**
     * Get a set-theoretic difference of two geometry objects
     * 
     * @param request
     *            object containing two Geometry objects
     * @return response containing Geometry object i.e. difference(geometry1,
     *         geometry2)
     */
    public DifferenceResponse difference(DifferenceRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.difference(request);
    }

    /**
     * Get the shortest distance between two geometry objects
     * 
     * @param request
     *            object containing two Geometry objects
     * @return response containing the distance i.e. distance(geometry1,
     *         geometry2)
     */
    public DistanceResponse distance(DistanceRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.distance(request);
    }

    /**
     * Get a set-theoretic Symmetric Difference of two geometry objects
     * 
     * @param request
     *            object containing two Geometry objects
     * @return response containing Geometry object. i.e. symDifference(geometry1,
     *         geometry2)
     */
    public SymDifferenceResponse symDifference(SymDifferenceRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.symDifference(request);
    }

    /**
     * apply a single coordinate system transform
     * 
     * @param request
     *            object containing Geometry
     * @return response containing Geometry
     */
    public CoordSysTransformResponse coordSysTransform(CoordSysTransformRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.coordSysTransform(request);
    }

    /**
     * Same licence-then-delegate sequence as coordSysTransform, but it takes its own request type
     * and calls a separate proxy method.
     */
    public CoordSysTransformsResponse coordSysTransforms(CoordSysTransformsRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.coordSysTransforms(request);
    }

    /**
     * Calculates the 2D area of a geometry
     * 
     * @param request
     *            object containing geometry
     * @return response containing double representing area
     */
    public AreaResponse area(AreaRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // The reported area, length and perimeter values come straight from the proxy. No unit
        // conversion or rounding is applied here.
        return m_serviceProxy.area(request);
    }

    /**
     * Calculates the length of a geometry
     * 
     * @param request
     *            object containing geometry
     * @return response containing double representing length
     */
    public LengthResponse length(LengthRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.length(request);
    }

    /**
     * Calculates the perimeter of a geometry
     * 
     * @param request
     *            object containing geometry
     * @return response containing double representing perimeter
     */
    public PerimeterResponse perimeter(PerimeterRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.perimeter(request);
    }

    /**
     * Tests whether Geometry1 completely contains Geometry2
     * 
     * @param request
     *            object containing geometry1 and geometry2
     * @return response containing a boolean
     */
    public ContainsResponse contains(ContainsRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // The argument order inside the request matters. contains tests whether the first geometry
        // holds the second, and within below tests the reverse relation.
        return m_serviceProxy.contains(request);
    }

    /**
     * Tests whether two geometries spatially intersect. Returns true if they
     * intersect, otherwise false
     * 
     * @param request
     *            object containing geometry1 and geometry2
     * @return response containing a boolean
     */
    public IntersectsResponse intersects(IntersectsRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.intersects(request);
    }

    /**
     * Tests whether Geometry 1 is totally within Geometry 2
     * 
     * @param request
     *            containing two Geometry objects
     * @return response containing boolean. i.e. within(geometry1, geometry2)
     */
    public WithinResponse within(WithinRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.within(request);
    }

    /**
     * Tests whether bounding envelopes of two geometry objects intersect.
     * Returns true if they intersect, otherwise false
     * 
     * @param request
     *            object containing geometry1 and geometry2
     * @return response containing a boolean
     */
    public EnvelopesIntersectResponse envelopesIntersect(EnvelopesIntersectRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // This compares only bounding envelopes. A true result does not mean the geometries
        // themselves intersect; intersects above answers that.
        return m_serviceProxy.envelopesIntersect(request);
    }

    /**
     * List the coordinate system code spaces available from the Geometry
     * Service
     * 
     * @param request
     *            the list code spaces request
     * @return response
     */
    public ListCodeSpacesResponse listCodeSpaces(ListCodeSpacesRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.listCodeSpaces(request);
    }

    /**
     * List the coordinate systems available from the Geometry Service via a
     * specified code space
     * 
     * @param request
     *            includes the code space
     * @return response
     */
    public ListCoordSysByCodeSpaceResponse listCoordSysByCodeSpace(ListCoordSysByCodeSpaceRequest request)
            throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.listCoordSysByCodeSpace(request);
    }

    /**
     * Get a value indicating whether a specified coordinate system is supported
     * 
     * @param request
     *            containing coordSys
     * @return response
     */
    public IsSupportedCoordSysResponse isSupportedCoordSys(IsSupportedCoordSysRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        // Support is decided by the proxy, so the answer reflects the proxy's coordinate system
        // catalogue and not anything held by this class.
        return m_serviceProxy.isSupportedCoordSys(request);
    }

    /**
     * Same licence-then-delegate sequence. The request is forwarded without inspection.
     */
    public EquivalentSrsNameResponse equivalentSrsName(EquivalentSrsNameRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.equivalentSrsName(request);
    }

    /**
     * Same licence-then-delegate sequence. Whether the geometry is valid is decided entirely by
     * the proxy.
     */
    public IsGeometryValidResponse isGeometryValid(IsGeometryValidRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.isGeometryValid(request);
    }

    /**
     * Same licence-then-delegate sequence. The centroid is computed by the proxy and returned
     * unchanged.
     */
    public GetCentroidResponse getCentroid(GetCentroidRequest request) throws ServiceException {
        LicenseChecker.checkLicense(licenseFactory);
        return m_serviceProxy.getCentroid(request);
    }

}
