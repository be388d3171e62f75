/*
 * Serves as an IGeometryServiceProxy that sends calls to one of two collaborators given at
 * construction. parseWKT goes to an IGeometryComponent, and every other operation goes to a
 * wrapped IGeometryServiceProxy. The class holds no state beyond those two final references, and
 * its calls need no particular order. Each method returns the delegate's response unchanged and
 * lets ServiceException pass through without catching or wrapping it.
 */
package com.pb.spectrum.spatial.component.geometry;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.service.geometry.rest.v1.CoordSysTransformRestRequest;
import com.mapinfo.midev.service.geometry.rest.v1.CoordSysTransformRestResponse;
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
import com.mapinfo.midev.service.geometry.ws.v1.IGeometryServiceProxy;
import com.mapinfo.midev.service.geometry.ws.v1.ServiceException;

public final class GeometryComponentAdapter implements IGeometryServiceProxy {

    
    /**
     * Component used by parseWKT and by no other method in this class.
     */
    private final IGeometryComponent m_remoteComponent;
    /**
     * Proxy that receives every operation except parseWKT, from buffer through getCentroid.
     */
    private final IGeometryServiceProxy m_proxy;

    /**
     * Neither argument is checked. A null argument shows up as a NullPointerException on the first
     * call routed to it, not here at construction.
     */
    public GeometryComponentAdapter(IGeometryComponent remoteComponent, IGeometryServiceProxy proxy) {
        m_remoteComponent = remoteComponent;
        m_proxy = proxy;
    }

    @Override
    public CoordSys parseWKT(String wktString) throws ServiceException {
        // WKT parsing goes to the component rather than to m_proxy. The coordinate system returned
        // therefore comes from the component even if the wrapped proxy also implements parseWKT.
        return m_remoteComponent.parseWKT(wktString);
    }

    // Standard Geometry Service call delegations

    @Override
    public BufferResponse buffer(BufferRequest bufferRequest) throws ServiceException {
        // The request object is passed to the proxy as received, with no validation or copying in
        // this layer.
        return m_proxy.buffer(bufferRequest);
    }

    @Override
    public EnvelopeResponse envelope(EnvelopeRequest envelopeRequest) throws ServiceException {
        return m_proxy.envelope(envelopeRequest);
    }

    @Override
    public UnionResponse union(UnionRequest unionRequest) throws ServiceException {
        // The set operations (union, intersection, difference, symDifference) follow the same
        // pattern: one proxy call per request, and the result is returned directly.
        return m_proxy.union(unionRequest);
    }

    @Override
    public IntersectionResponse intersection(IntersectionRequest intersectionRequest) throws ServiceException {
        return m_proxy.intersection(intersectionRequest);
    }

    @Override
    public ConvexHullResponse convexHull(ConvexHullRequest convexHullRequest) throws ServiceException {
        return m_proxy.convexHull(convexHullRequest);
    }

    @Override
    public DifferenceResponse difference(DifferenceRequest differenceRequest) throws ServiceException {
        return m_proxy.difference(differenceRequest);
    }

    @Override
    public DistanceResponse distance(DistanceRequest distanceRequest) throws ServiceException {
        // Distance, like the area, length and perimeter measurements below, is computed entirely
        // by the proxy. Units and precision come from the request and the proxy, not from this
        // class.
        return m_proxy.distance(distanceRequest);
    }

    @Override
    public SymDifferenceResponse symDifference(SymDifferenceRequest symDifferenceRequest) throws ServiceException {
        return m_proxy.symDifference(symDifferenceRequest);
    }

    @Override
    public CoordSysTransformResponse coordSysTransform(CoordSysTransformRequest coordSysTransformRequest) throws ServiceException {
        // The single-transform call is kept separate from coordSysTransforms below, but both go to
        // the same proxy.
        return m_proxy.coordSysTransform(coordSysTransformRequest);
    }

    @Override
    public CoordSysTransformRestResponse coordSysTransformREST(CoordSysTransformRestRequest coordSysTransformRestRequest)
            throws ServiceException {
        // This is the only delegation that uses the REST request and response types instead of the
        // v1 types. It still goes to m_proxy, not to the remote component.
        return m_proxy.coordSysTransformREST(coordSysTransformRestRequest);
    }

    @Override
    public CoordSysTransformsResponse coordSysTransforms(CoordSysTransformsRequest coordSysTransformsRequest) throws ServiceException {
        // The batch transform is forwarded as one call. Any splitting of the request into
        // individual transforms is left to the proxy.
        return m_proxy.coordSysTransforms(coordSysTransformsRequest);
    }

    @Override
    public AreaResponse area(AreaRequest areaRequest) throws ServiceException {
        return m_proxy.area(areaRequest);
    }

    @Override
    public LengthResponse length(LengthRequest lengthRequest) throws ServiceException {
        return m_proxy.length(lengthRequest);
    }

    @Override
    public PerimeterResponse perimeter(PerimeterRequest perimeterRequest) throws ServiceException {
        return m_proxy.perimeter(perimeterRequest);
    }

    @Override
    public ContainsResponse contains(ContainsRequest containsRequest) throws ServiceException {
        // The spatial predicates (contains, intersects, within, envelopesIntersect) return the
        // proxy's response object as is, without reading its boolean result here.
        return m_proxy.contains(containsRequest);
    }

    @Override
    public IntersectsResponse intersects(IntersectsRequest intersectsRequest) throws ServiceException {
        return m_proxy.intersects(intersectsRequest);
    }

    @Override
    public WithinResponse within(WithinRequest withinRequest) throws ServiceException {
        return m_proxy.within(withinRequest);
    }

    @Override
    public EnvelopesIntersectResponse envelopesIntersect(EnvelopesIntersectRequest envelopesIntersectRequest) throws ServiceException {
        return m_proxy.envelopesIntersect(envelopesIntersectRequest);
    }

    @Override
    public ListCodeSpacesResponse listCodeSpaces(ListCodeSpacesRequest listCodeSpacesRequest) throws ServiceException {
        // Code-space listing and the lookup by code space below both query the proxy's catalog.
        // Only WKT parsing uses the component.
        return m_proxy.listCodeSpaces(listCodeSpacesRequest);
    }

    @Override
    public ListCoordSysByCodeSpaceResponse listCoordSysByCodeSpace(ListCoordSysByCodeSpaceRequest listCoordSysByCodeSpaceRequest)
            throws ServiceException {
        return m_proxy.listCoordSysByCodeSpace(listCoordSysByCodeSpaceRequest);
    }

    @Override
    public IsSupportedCoordSysResponse isSupportedCoordSys(IsSupportedCoordSysRequest isSupportedCoordSysRequest) throws ServiceException {
        // The support check is answered by the proxy, so it may disagree with what the component's
        // parseWKT accepts.
        return m_proxy.isSupportedCoordSys(isSupportedCoordSysRequest);
    }

    @Override
    public EquivalentSrsNameResponse equivalentSrsName(EquivalentSrsNameRequest equivalentSrsNameRequest) throws ServiceException {
        // SRS name equivalence is resolved by the proxy, with no caching in this adapter.
        return m_proxy.equivalentSrsName(equivalentSrsNameRequest);
    }

    @Override
    public IsGeometryValidResponse isGeometryValid(IsGeometryValidRequest isGeometryValidRequest) throws ServiceException {
        // Validity checking is not done locally. An invalid geometry passed to the other
        // operations reaches the proxy unchanged.
        return m_proxy.isGeometryValid(isGeometryValidRequest);
    }

    @Override
    public GetCentroidResponse getCentroid(GetCentroidRequest getCentroidRequest) throws ServiceException {
        // The last delegation. Any operation added to IGeometryServiceProxy needs a matching
        // forward here for this final class to compile.
        return m_proxy.getCentroid(getCentroidRequest);
    }

}
