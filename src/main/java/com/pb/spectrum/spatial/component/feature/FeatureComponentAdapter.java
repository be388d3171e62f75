/*
 * Sits in front of an IFeatureComponent and checks each feature-service request against a
 * SpatialSecurityManager before passing it on, together with the Authentication that the same
 * manager supplies. Read operations (describe, list, count, range and the spatial and SQL
 * searches) need EXECUTE on the table named in the request, or on each table in the FROM clause of
 * a SQL query. Insert, update and delete operations go through DatasetACLUtilities and need
 * CREATE, WRITE or DELETE, taken from the request's table or from its SQL. Table listings are not
 * rejected outright; they are trimmed to the names the caller may execute. An
 * AccessDeniedException becomes a ServiceException, and the security manager must be set through
 * its setter before any call that checks permissions or reads the Authentication.
 */
package com.pb.spectrum.spatial.component.feature;

import com.mapinfo.midev.feature.service.SearchResponse;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.TableSpecificationList;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.RangeBinList;
import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.DescribeNamedTablesResponse;
import com.mapinfo.midev.service.feature.DescribeTableResponse;
import com.mapinfo.midev.service.feature.InsertFeaturesResponse;
import com.mapinfo.midev.service.feature.response.json.bean.ModifyFeaturesBySQLRequest;
import com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteFeaturesResponse;
import com.mapinfo.midev.service.feature.rest.v1.CalculateRangeNamedTableRequest;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyRequest;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyResponse;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLRequest;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLResponse;
import com.mapinfo.midev.service.feature.v1.DescribeTableRequest;
import com.mapinfo.midev.service.feature.v1.InsertBySQLRequest;
import com.mapinfo.midev.service.feature.v1.InsertFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.ListFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.ListFeaturesResponse;
import com.mapinfo.midev.service.feature.v1.ListTableNamesRequest;
import com.mapinfo.midev.service.feature.v1.ListTableNamesResponse;
import com.mapinfo.midev.service.feature.v1.SearchAtPointRequest;
import com.mapinfo.midev.service.feature.v1.SearchAtPointResponse;
import com.mapinfo.midev.service.feature.v1.SearchByIdRequest;
import com.mapinfo.midev.service.feature.v1.SearchByIdResponse;
import com.mapinfo.midev.service.feature.v1.SearchBySQLResponse;
import com.mapinfo.midev.service.feature.v1.SearchEnvelopeIntersectsRequest;
import com.mapinfo.midev.service.feature.v1.SearchEnvelopeIntersectsResponse;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsEnvelopeRequest;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsEnvelopeResponse;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsRequest;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsResponse;
import com.mapinfo.midev.service.feature.v1.SearchNearestEdgeRequest;
import com.mapinfo.midev.service.feature.v1.SearchNearestEdgeResponse;
import com.mapinfo.midev.service.feature.v1.SearchNearestRequest;
import com.mapinfo.midev.service.feature.v1.SearchNearestResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinDistanceRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinDistanceResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinEnvelopeRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinEnvelopeResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinPolygonRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinPolygonResponse;
import com.mapinfo.midev.service.feature.v1.UpdateBySQLRequest;
import com.mapinfo.midev.service.feature.v1.UpdateBySQLResponse;
import com.mapinfo.midev.service.feature.v1.UpdateFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.UpdateFeaturesResponse;
import com.mapinfo.midev.service.feature.ws.v1.IFeatureServiceProxy;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.mapinfo.midev.service.table.v1.Table;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.utils.DatasetACLUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;

/**
 * Holds two collaborators and nothing else: the component that does the work, fixed at
 * construction, and the security manager, injected afterwards. So each call's outcome depends only
 * on its request, the component and the manager current at that moment.
 */
@LogExceptions
public class FeatureComponentAdapter implements IFeatureServiceProxy {

    /**
     * Target of every delegated call; final, so an adapter stays bound to one component for its
     * whole life.
     */
    private final IFeatureComponent remoteComponent;
    /**
     * Null until setSpatialSecurityManager runs; permission checks, list filtering and
     * getAuthentication all dereference it, so those paths throw NullPointerException if it was
     * never set. Only dispose, getConfigLocation and describeNamedTables never touch it.
     */
    private SpatialSecurityManager securityMgr;

    /**
     * Stores the component as given, without a null check; the security manager is wired in
     * separately through the setter.
     */
    public FeatureComponentAdapter(IFeatureComponent remoteFeatureComponent) {
        this.remoteComponent = remoteFeatureComponent;
    }

    /**
     * Replaces the manager used by all later calls; nothing is cached from the previous one, so a
     * swap takes effect on the next request.
     */
    public void setSpatialSecurityManager(SpatialSecurityManager securityManager) {
        this.securityMgr = securityManager;
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#describeTable(DescribeTableRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public DescribeTableResponse describeTable(DescribeTableRequest request) throws ServiceException {
        // getTable yields a Table, and the Table overload skips the check when that is null, so
        // the call then proceeds straight to the component; a non-null table is checked by its
        // name.
        checkExecutePermission(request.getTable());
        // The Authentication is fetched from the security manager on each call rather than kept in
        // the adapter.
        return remoteComponent.describeTable(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#describeTableRest(com.mapinfo.midev.service.feature.json.DescribeTableRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public com.mapinfo.midev.service.feature.json.DescribeTableResponse describeTableRest(com.mapinfo.midev.service.feature.json.DescribeTableRequest request) throws ServiceException {
        // This request carries a plain table name, so the String overload is used directly and the
        // name is handed to the security manager as is.
        checkExecutePermission(request.getTableName());
        return remoteComponent.describeTableRest(request, getAuthentication());
    }

    /**
     * Delegates to {@link IFeatureComponent#dispose()}.
     *
     */
    @Override
    public void dispose() {
        // Forwarded with no permission check and no authentication, so disposal works even before
        // a security manager is set.
        remoteComponent.dispose();
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#listFeatures(ListFeaturesRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public ListFeaturesResponse listFeatures(ListFeaturesRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.listFeatures(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#getFeatureCount(String, String, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public long getFeatureCount(String tableName, String locale) throws ServiceException {
        // Counting needs the same EXECUTE permission as reading features, so a caller denied the
        // table gets a ServiceException instead of a count.
        checkExecutePermission(tableName);
        return remoteComponent.getFeatureCount(tableName, locale, getAuthentication());
    }

    /**
     * Counts features at a point: checks EXECUTE on tableName, then forwards geometry name, point,
     * tolerance and locale unchanged with the caller's Authentication.
     */
    @Override
    public long searchAtPointCount(String tableName, String geomName, String point, String tolerance, String locale) throws ServiceException {
        checkExecutePermission(tableName);
        return remoteComponent.searchAtPointCount(tableName, geomName, point, tolerance, locale, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#listTableNames(ListTableNamesRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public ListTableNamesResponse listTableNames(ListTableNamesRequest request) throws ServiceException {
        // A listing has no single table to check, so the full list is fetched from the component
        // first and trimmed afterwards instead of being rejected.
        ListTableNamesResponse response = remoteComponent.listTableNames(request, getAuthentication());
        List<String> tableList = response.getTable();
        // Keeps only the names the caller holds EXECUTE on; for example, tables [A, B, C] with
        // EXECUTE on A and C leave [A, C].
        List<String> filteredList = securityMgr.filterResourcePermission(tableList, ProductSecurityPermission.EXECUTE);
        // The filtered list is built before clearing because the filter reads tableList; the list
        // from getTable is then refilled in place, which is how the result reaches the response
        // here.
        tableList.clear();
        tableList.addAll(filteredList);

        return response;
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#listTableNamesRest(com.mapinfo.midev.service.feature.ListTableNamesRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public com.mapinfo.midev.service.feature.ListTableNamesResponse listTableNamesRest(com.mapinfo.midev.service.feature.ListTableNamesRequest request)
            throws ServiceException {
        com.mapinfo.midev.service.feature.ListTableNamesResponse response = remoteComponent.listTableNamesRest(request, getAuthentication());
        List<String> tableList = response.getTables();
        List<String> filteredList = securityMgr.filterResourcePermission(tableList, ProductSecurityPermission.EXECUTE);
        // This response type has a setter, so the filtered list replaces the original rather than
        // being copied into it as in listTableNames.
        response.setTables(filteredList);

        return response;
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchAtPoint(SearchAtPointRequest request, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchAtPointResponse searchAtPoint(SearchAtPointRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchAtPoint(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchAtPointRest(SearchAtPointRequest request, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchResponse searchAtPointRest(SearchAtPointRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchAtPointRest(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchById(SearchByIdRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchByIdResponse searchById(SearchByIdRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchById(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchByIdRest(SearchByIdRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchResponse searchByIdRest(SearchByIdRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchByIdRest(request, getAuthentication());
    }

    /**
     * Binary-result lookup by key: checks EXECUTE on tableName, then passes attributes, key,
     * locale and destinationSrs to the component unchanged.
     */
    public BinaryResponse searchById(String tableName, String attributes, String key, String locale, String destinationSrs) throws ServiceException {
        checkExecutePermission(tableName);
        return remoteComponent.searchById(tableName, attributes, key, locale, destinationSrs, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchBySQL(com.mapinfo.midev.service.feature.v1.SearchBySQLRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchBySQLResponse searchBySQL(com.mapinfo.midev.service.feature.v1.SearchBySQLRequest request) throws ServiceException {
        // The tables come from the SQL text, not from a separate field: each table in the query's
        // FROM clause must pass the EXECUTE check before the query is forwarded.
        checkExecutePermissionUsingQuery(request.getSQL());
        return remoteComponent.searchBySQL(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchBySQL(com.mapinfo.midev.feature.service.SearchBySQLRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchResponse searchBySQL(com.mapinfo.midev.feature.service.SearchBySQLRequest request) throws ServiceException {
        // Same FROM-clause check, but this request type exposes its SQL through getQuery.
        checkExecutePermissionUsingQuery(request.getQuery());
        return remoteComponent.searchBySQL(request, getAuthentication());
    }

    /**
     * Binary-result SQL search, gated by the same FROM-clause check as the typed searchBySQL
     * overloads.
     */
    public BinaryResponse search(SearchBySQLRequest request) throws ServiceException {
        checkExecutePermissionUsingQuery(request.getQuery());
        return remoteComponent.searchBySQL(request, getAuthentication());
    }

    /**
     * Binary table description by name: EXECUTE on tableName is checked, then the component's
     * describeTableRest overload that takes a name and locale is used.
     */
    public BinaryResponse describe(String tableName, String locale) throws ServiceException {
        checkExecutePermission(tableName);
        return remoteComponent.describeTableRest(tableName, locale, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchEnvelopeIntersects(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchIntersects(SearchIntersectsRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchIntersectsResponse searchIntersects(SearchIntersectsRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchIntersects(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchIntersectsEnvelope(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchNearest(SearchNearestRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchNearestResponse searchNearest(SearchNearestRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchNearest(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchNearestRest(SearchNearestRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchResponse searchNearestRest(SearchNearestRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchNearestRest(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchNearestEdge(SearchNearestEdgeRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchNearestEdge(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchWithinDistance(SearchWithinDistanceRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchWithinDistance(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchWithinEnvelope(SearchWithinEnvelopeRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchWithinEnvelope(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchWithinPolygon(SearchWithinPolygonRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest request) throws ServiceException {
        checkExecutePermission(request.getTable());
        return remoteComponent.searchWithinPolygon(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#insertFeatures(InsertFeaturesRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public InsertFeaturesResponse insertFeatures(InsertFeaturesRequest request) throws ServiceException {
        // Inserts need CREATE rather than EXECUTE, checked through the table-based ACL helper; its
        // AccessDeniedException is rewrapped with the message and cause kept and null as the
        // second argument.
        try {
            DatasetACLUtilities.checkDataACLFromTable(securityMgr, request.getTable(), ProductSecurityPermission.CREATE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.insertFeatures(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#updateFeatures(UpdateFeaturesRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest request) throws ServiceException {
        try {
            // Changing existing features needs WRITE on the request's table.
            DatasetACLUtilities.checkDataACLFromTable(securityMgr, request.getTable(), ProductSecurityPermission.WRITE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.updateFeatures(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#updateBySQL(UpdateBySQLRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public UpdateBySQLResponse updateBySQL(UpdateBySQLRequest request) throws ServiceException {
        try {
            // The helper receives the SQL statement text instead of a table, and an update by SQL
            // needs WRITE.
            DatasetACLUtilities.checkDataACLFromSQL(securityMgr, request.getSQL(), ProductSecurityPermission.WRITE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.updateBySQL(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#deleteByPrimaryKey(DeleteByPrimaryKeyRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest request)
            throws ServiceException {
        try {
            // Removing a feature by key needs DELETE on the table.
            DatasetACLUtilities.checkDataACLFromTable(securityMgr, request.getTable(), ProductSecurityPermission.DELETE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.deleteByPrimaryKey(request, getAuthentication());
    }

    @Override
    public String getConfigLocation() {
        // Returns the component's config location with no permission check and no authentication.
        return remoteComponent.getFeatureConfigLocation();
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#deleteBySQL(DeleteBySQLRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest request) throws ServiceException {
        try {
            // Deleting by SQL needs DELETE, checked against the statement text.
            DatasetACLUtilities.checkDataACLFromSQL(securityMgr, request.getSQL(), ProductSecurityPermission.DELETE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.deleteBySQL(request, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#insertBySQL(InsertBySQLRequest, Authentication)}.
     *
     * @throws ServiceException
     */
    @Override
    public InsertFeaturesResponse insertBySQL(InsertBySQLRequest request) throws ServiceException {
        try {
            // Insert by SQL returns the same response type as insertFeatures and needs CREATE,
            // checked against the SQL.
            DatasetACLUtilities.checkDataACLFromSQL(securityMgr, request.getSQL(), ProductSecurityPermission.CREATE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.insertBySQL(request, getAuthentication());
    }

    @Override
    public DescribeNamedTablesResponse describeNamedTables(DescribeNamedTablesRequest request) throws ServiceException {
        // Throws before touching the security manager or the component; named-table descriptions
        // go through describeNamedTablesRest instead.
        throw new UnsupportedOperationException();
    }

    /**
     * Does not reject: names without EXECUTE are dropped and only the remaining ones are
     * described.
     */
    public BinaryResponse describeNamedTablesRest(DescribeNamedTablesRequest request) throws ServiceException {
        List<String> tableList = request.getNamedTables();
        List<String> resourcesWithPermission = securityMgr.filterResourcePermission(tableList, ProductSecurityPermission.EXECUTE);
        // The filtered names go to the component as a separate argument in a new ArrayList, and
        // the adapter leaves the request's own list unmodified; if none of the names is allowed,
        // the component receives an empty list.
        return remoteComponent.describeNamedTablesRest(request, new ArrayList<String>(resourcesWithPermission), getAuthentication());
    }

    /**
     * JSON-bean insert: the same CREATE check on the request's table as the other insertFeatures.
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertFeatures(com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesRequest insertFeaturesRequest)
            throws ServiceException {
        try {
            DatasetACLUtilities.checkDataACLFromTable(securityMgr, insertFeaturesRequest.getTable(), ProductSecurityPermission.CREATE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.insertFeatures(insertFeaturesRequest, getAuthentication());
    }

    /**
     * JSON-bean update: WRITE on the request's table, as in the other updateFeatures.
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateFeatures(com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesRequest updateFeaturesRequest)
            throws ServiceException {
        try {
            DatasetACLUtilities.checkDataACLFromTable(securityMgr, updateFeaturesRequest.getTable(), ProductSecurityPermission.WRITE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.updateFeatures(updateFeaturesRequest, getAuthentication());
    }

    /**
     * JSON-bean delete by key: DELETE on the request's table before delegating.
     */
    @Override
    public DeleteFeaturesResponse deleteByPrimaryKey(com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteByPrimaryKeyRequest deleteByPrimaryKeyRequest)
            throws ServiceException {
        try {
            DatasetACLUtilities.checkDataACLFromTable(securityMgr, deleteByPrimaryKeyRequest.getTable(), ProductSecurityPermission.DELETE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.deleteByPrimaryKey(deleteByPrimaryKeyRequest, getAuthentication());
    }

    /**
     * ModifyFeaturesBySQLRequest serves insert, update and delete alike; the SQL comes from
     * getQuery and only the required permission differs, CREATE here.
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertBySQL(ModifyFeaturesBySQLRequest modifyFeaturesBySQLRequest)
            throws ServiceException {
        try {
            DatasetACLUtilities.checkDataACLFromSQL(securityMgr, modifyFeaturesBySQLRequest.getQuery(), ProductSecurityPermission.CREATE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.insertBySQL(modifyFeaturesBySQLRequest, getAuthentication());
    }

    /**
     * Same request type as insertBySQL above, but an update requires WRITE.
     */
    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateBySQL(ModifyFeaturesBySQLRequest modifyFeaturesBySQLRequest)
            throws ServiceException {
        try {
            DatasetACLUtilities.checkDataACLFromSQL(securityMgr, modifyFeaturesBySQLRequest.getQuery(), ProductSecurityPermission.WRITE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.updateBySQL(modifyFeaturesBySQLRequest, getAuthentication());
    }

    /**
     * Same request type again; a delete requires DELETE on the tables in the SQL.
     */
    @Override
    public DeleteFeaturesResponse deleteBySQL(ModifyFeaturesBySQLRequest modifyFeaturesBySQLRequest)
            throws ServiceException {
        try {
            DatasetACLUtilities.checkDataACLFromSQL(securityMgr, modifyFeaturesBySQLRequest.getQuery(), ProductSecurityPermission.DELETE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
        return remoteComponent.deleteBySQL(modifyFeaturesBySQLRequest, getAuthentication());
    }

    /**
     * Binary point search with sorting and paging options; after the EXECUTE check on tableName
     * every argument reaches the component in the order received.
     */
    public BinaryResponse searchAtPoint(String tableName, String point, String tolerance, String attributes, String geomName,
                                        String orderBy, String locale, boolean returnTotalCount, String page, String pageLength, String destinationSrs)
            throws ServiceException, IOException {
        checkExecutePermission(tableName);
        return remoteComponent.searchAtPoint(tableName, point, tolerance, attributes, geomName,
                orderBy, locale, returnTotalCount, page, pageLength, destinationSrs, getAuthentication());
    }

    /**
     * Binary nearest search; only tableName is checked, and the remaining arguments are forwarded
     * in a different order, as the call below shows.
     */
    public BinaryResponse searchNearest(String tableName, String geom, String distance, String distanceAttributeName, String attributes,
                                        String geomName, String orderBy, String locale, boolean returnTotalCount, String page,
                                        String pageLength, String maxFeatures, String destinationSrs, String returnedTablePointAttributeName, String returnedGeometryPointAttributeName)
            throws ServiceException, IOException {
        checkExecutePermission(tableName);
        // destinationSrs is the 13th parameter of this method but the 15th argument of the call,
        // placed after returnedTablePointAttributeName and returnedGeometryPointAttributeName;
        // keep this mapping in step if either signature changes.
        return remoteComponent.searchNearest(tableName, geom, distance, distanceAttributeName, attributes,
                geomName, orderBy, locale, returnTotalCount, page, pageLength, maxFeatures, returnedTablePointAttributeName,
                returnedGeometryPointAttributeName, destinationSrs, getAuthentication());
    }

    /**
     * Checks user permission and delegates to {@link IFeatureComponent#searchAtPoint(String, String, String, String, String, String, String, Authentication)}.
     *
     * @throws ServiceException
     */
    public BinaryResponse searchAtPoint(String point, String srsin, String geom, String tableName, String tolerance, String toleranceUOM, String rep)
            throws ServiceException, IOException {
        // This overload takes the point first and tableName fourth; the check still uses
        // tableName, and toleranceUOM and rep are forwarded as given.
        checkExecutePermission(tableName);
        return remoteComponent.searchAtPoint(point, srsin, geom, tableName, tolerance, toleranceUOM, rep, getAuthentication());
    }

    @Override
    public RangeBinList getNamedTableRanges(CalculateRangeNamedTableRequest calculateRangeNamedTableRequest) throws ServiceException {
        // Range calculation reads the named table's data, so it needs EXECUTE on that table like
        // the searches.
        checkExecutePermission(calculateRangeNamedTableRequest.getTableName());
        return remoteComponent.getNamedTableRanges(calculateRangeNamedTableRequest, getAuthentication());
    }

    /**
     * Table-object overload: when table is null it returns without checking anything; otherwise
     * the check runs on the table's name.
     */
    private void checkExecutePermission(Table table) throws ServiceException {
        if (table != null) {
            checkExecutePermission(table.getName());
        }
    }

    /**
     * Shared EXECUTE check for the single-table and SQL read paths; the manager signals denial
     * with AccessDeniedException, turned here into the ServiceException the proxy interface
     * declares, with the original kept as cause.
     */
    private void checkExecutePermission(String id) throws ServiceException {
        try {
            securityMgr.checkResourcePermission(id, ProductSecurityPermission.EXECUTE);
        } catch (AccessDeniedException e) {
            throw new ServiceException(e.getMessage(), null, e);
        }
    }

    /**
     * Parses the SQL with MISqlParser and walks the table specifications of its FROM clause,
     * checking each in turn. The first denied table throws and ends the loop, so later tables are
     * not checked; for a query over tables A and B where only B is allowed, the check on A throws
     * and the query is never forwarded.
     */
    private void checkExecutePermissionUsingQuery(String searchQuery) throws ServiceException {
        MISqlParser parsedQuery = MISqlParser.parseQuery(searchQuery);
        TableSpecificationList tableSpecificationsList = parsedQuery.getFromClause();
        for (TableSpecification tableSpecification : tableSpecificationsList) {
            checkExecutePermission(tableSpecification.getTable());
        }

    }

    /**
     * Every delegated call gets its Authentication here at call time; it comes from the security
     * manager and is never stored by the adapter.
     */
    private Authentication getAuthentication() {
        return securityMgr.getAuthentication();
    }
}
