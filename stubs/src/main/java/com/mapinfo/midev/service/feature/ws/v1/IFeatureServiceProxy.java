// Stand-in for the engine interface IFeatureServiceProxy: the operations of the feature service (SOAP requests, and the
// REST forms the engine's REST front uses). Not the product's code.
package com.mapinfo.midev.service.feature.ws.v1;

import com.mapinfo.midev.feature.service.SearchResponse;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.RangeBinList;
import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.DescribeNamedTablesResponse;
import com.mapinfo.midev.service.feature.DescribeTableResponse;
import com.mapinfo.midev.service.feature.InsertFeaturesResponse;
import com.mapinfo.midev.service.feature.response.json.bean.ModifyFeaturesBySQLRequest;
import com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteFeaturesResponse;
import com.mapinfo.midev.service.feature.rest.v1.CalculateRangeNamedTableRequest;
import com.mapinfo.midev.service.feature.v1.*;

public interface IFeatureServiceProxy {
    ListTableNamesResponse listTableNames(ListTableNamesRequest request) throws ServiceException;

    com.mapinfo.midev.service.feature.ListTableNamesResponse listTableNamesRest(
            com.mapinfo.midev.service.feature.ListTableNamesRequest request) throws ServiceException;

    DescribeTableResponse describeTable(DescribeTableRequest request) throws ServiceException;

    com.mapinfo.midev.service.feature.json.DescribeTableResponse describeTableRest(
            com.mapinfo.midev.service.feature.json.DescribeTableRequest request) throws ServiceException;

    DescribeNamedTablesResponse describeNamedTables(DescribeNamedTablesRequest request) throws ServiceException;

    ListFeaturesResponse listFeatures(ListFeaturesRequest request) throws ServiceException;

    long getFeatureCount(String tableName, String locale) throws ServiceException;

    long searchAtPointCount(String tableName, String geometryAttributeName, String point, String tolerance, String locale)
            throws ServiceException;

    SearchBySQLResponse searchBySQL(SearchBySQLRequest request) throws ServiceException;

    SearchResponse searchBySQL(com.mapinfo.midev.feature.service.SearchBySQLRequest request) throws ServiceException;

    SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest request) throws ServiceException;

    SearchAtPointResponse searchAtPoint(SearchAtPointRequest request) throws ServiceException;

    SearchResponse searchAtPointRest(SearchAtPointRequest request) throws ServiceException;

    SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest request) throws ServiceException;

    SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest request) throws ServiceException;

    SearchIntersectsResponse searchIntersects(SearchIntersectsRequest request) throws ServiceException;

    SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest request) throws ServiceException;

    SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest request) throws ServiceException;

    SearchNearestResponse searchNearest(SearchNearestRequest request) throws ServiceException;

    SearchResponse searchNearestRest(SearchNearestRequest request) throws ServiceException;

    SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest request) throws ServiceException;

    SearchByIdResponse searchById(SearchByIdRequest request) throws ServiceException;

    SearchResponse searchByIdRest(SearchByIdRequest request) throws ServiceException;

    InsertFeaturesResponse insertFeatures(InsertFeaturesRequest request) throws ServiceException;

    UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest request) throws ServiceException;

    DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest request) throws ServiceException;

    InsertFeaturesResponse insertBySQL(InsertBySQLRequest request) throws ServiceException;

    UpdateBySQLResponse updateBySQL(UpdateBySQLRequest request) throws ServiceException;

    DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest request) throws ServiceException;

    com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertFeatures(
            com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesRequest request) throws ServiceException;

    com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateFeatures(
            com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesRequest request) throws ServiceException;

    DeleteFeaturesResponse deleteByPrimaryKey(
            com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteByPrimaryKeyRequest request) throws ServiceException;

    com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertBySQL(
            ModifyFeaturesBySQLRequest request) throws ServiceException;

    com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateBySQL(
            ModifyFeaturesBySQLRequest request) throws ServiceException;

    DeleteFeaturesResponse deleteBySQL(ModifyFeaturesBySQLRequest request) throws ServiceException;

    RangeBinList getNamedTableRanges(CalculateRangeNamedTableRequest request) throws ServiceException;

    String getConfigLocation();

    void dispose();
}
