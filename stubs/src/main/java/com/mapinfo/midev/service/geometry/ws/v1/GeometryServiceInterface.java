// Stand-in for the engine interface GeometryServiceInterface: the geometry service's SOAP endpoint interface. Not the product's code.
package com.mapinfo.midev.service.geometry.ws.v1;

import com.mapinfo.midev.service.geometry.v1.*;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@WebService(name = "GeometryServiceInterface", targetNamespace = "http://www.mapinfo.com/midev/service/geometry/ws/v1")
public interface GeometryServiceInterface {
    BufferResponse buffer(BufferRequest request) throws ServiceException;

    EnvelopeResponse envelope(EnvelopeRequest request) throws ServiceException;

    UnionResponse union(UnionRequest request) throws ServiceException;

    IntersectionResponse intersection(IntersectionRequest request) throws ServiceException;

    ConvexHullResponse convexHull(ConvexHullRequest request) throws ServiceException;

    DifferenceResponse difference(DifferenceRequest request) throws ServiceException;

    DistanceResponse distance(DistanceRequest request) throws ServiceException;

    SymDifferenceResponse symDifference(SymDifferenceRequest request) throws ServiceException;

    CoordSysTransformResponse coordSysTransform(CoordSysTransformRequest request) throws ServiceException;

    CoordSysTransformsResponse coordSysTransforms(CoordSysTransformsRequest request) throws ServiceException;

    AreaResponse area(AreaRequest request) throws ServiceException;

    LengthResponse length(LengthRequest request) throws ServiceException;

    PerimeterResponse perimeter(PerimeterRequest request) throws ServiceException;

    ContainsResponse contains(ContainsRequest request) throws ServiceException;

    IntersectsResponse intersects(IntersectsRequest request) throws ServiceException;

    WithinResponse within(WithinRequest request) throws ServiceException;

    EnvelopesIntersectResponse envelopesIntersect(EnvelopesIntersectRequest request) throws ServiceException;

    ListCodeSpacesResponse listCodeSpaces(ListCodeSpacesRequest request) throws ServiceException;

    ListCoordSysByCodeSpaceResponse listCoordSysByCodeSpace(ListCoordSysByCodeSpaceRequest request) throws ServiceException;

    IsSupportedCoordSysResponse isSupportedCoordSys(IsSupportedCoordSysRequest request) throws ServiceException;

    EquivalentSrsNameResponse equivalentSrsName(EquivalentSrsNameRequest request) throws ServiceException;

    IsGeometryValidResponse isGeometryValid(IsGeometryValidRequest request) throws ServiceException;

    GetCentroidResponse getCentroid(GetCentroidRequest request) throws ServiceException;

}
