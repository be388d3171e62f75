// Stand-in for the engine interface FeatureServiceInterface: the feature service's SOAP endpoint interface.
// Not the product's code.
package com.mapinfo.midev.service.feature.ws.v1;

import com.mapinfo.midev.service.feature.v1.*;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@WebService(name = "FeatureServiceInterface", targetNamespace = "http://www.mapinfo.com/midev/service/feature/ws/v1")
public interface FeatureServiceInterface {
    ListTableNamesResponse listTableNames(ListTableNamesRequest parameters) throws ServiceException;

    DescribeTableResponse describeTable(DescribeTableRequest parameters) throws ServiceException;

    ListFeaturesResponse listFeatures(ListFeaturesRequest parameters) throws ServiceException;

    SearchBySQLResponse searchBySQL(SearchBySQLRequest parameters) throws ServiceException;

    SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest parameters) throws ServiceException;

    SearchAtPointResponse searchAtPoint(SearchAtPointRequest parameters) throws ServiceException;

    SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest parameters) throws ServiceException;

    SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest parameters) throws ServiceException;

    SearchIntersectsResponse searchIntersects(SearchIntersectsRequest parameters) throws ServiceException;

    SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest parameters) throws ServiceException;

    SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest parameters) throws ServiceException;

    SearchNearestResponse searchNearest(SearchNearestRequest parameters) throws ServiceException;

    SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest parameters) throws ServiceException;

    SearchByIdResponse searchById(SearchByIdRequest parameters) throws ServiceException;

    InsertFeaturesResponse insertFeatures(InsertFeaturesRequest parameters) throws ServiceException;

    UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest parameters) throws ServiceException;

    UpdateBySQLResponse updateBySQL(UpdateBySQLRequest parameters) throws ServiceException;

    DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest parameters) throws ServiceException;

    DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest parameters) throws ServiceException;

    InsertBySQLResponse insertBySQL(InsertBySQLRequest parameters) throws ServiceException;
}
