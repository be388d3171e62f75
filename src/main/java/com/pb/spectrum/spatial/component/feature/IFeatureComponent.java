/*
 * Declares the feature-service operations a caller can run against named tables: listing and
 * describing tables, spatial and SQL searches, inserts, updates and deletes, range calculation and
 * feature counts. Many operations appear in several overloads. One takes a typed v1 request bean,
 * another takes a REST or JSON bean, and another takes plain String arguments and returns a
 * BinaryResponse. Except for getFeatureConfigLocation and dispose, every method takes the caller's
 * Spring Security Authentication as its last parameter and declares ServiceException. The
 * interface itself fixes no order of calls.
 */
package com.pb.spectrum.spatial.component.feature;

import com.mapinfo.midev.feature.service.SearchResponse;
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
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;

import java.io.IOException;
import java.util.ArrayList;

import org.springframework.security.core.Authentication;

/**
 * BinaryResponse and the unqualified SearchBySQLRequest are neither imported nor qualified, so by
 * Java's name rules they are types in this same package, not library types.
 */
public interface IFeatureComponent {

	ListTableNamesResponse listTableNames(ListTableNamesRequest request, Authentication authentication) throws ServiceException;

	/**
	 * This uses the non-v1 ListTableNamesRequest and ListTableNamesResponse, which share simple
	 * names with the imported v1 types, so they are fully qualified to keep the two apart.
	 */
	com.mapinfo.midev.service.feature.ListTableNamesResponse listTableNamesRest(com.mapinfo.midev.service.feature.ListTableNamesRequest request, Authentication authentication)  throws ServiceException;

	DescribeTableResponse describeTable(DescribeTableRequest request, Authentication authentication) throws ServiceException;

	/**
	 * This overload of describeTableRest takes the table name and locale as raw strings and
	 * returns a BinaryResponse, while the next overload takes a JSON request bean.
	 */
	BinaryResponse describeTableRest(String tableName, String locale, Authentication authentication) throws ServiceException;

	com.mapinfo.midev.service.feature.json.DescribeTableResponse describeTableRest(com.mapinfo.midev.service.feature.json.DescribeTableRequest request, Authentication authentication)
			throws ServiceException;

	ListFeaturesResponse listFeatures(ListFeaturesRequest request, Authentication authentication) throws ServiceException;

	/**
	 * The three searchBySQL overloads have the same arity and differ only in the request type, so
	 * a caller passing an uncast null as the request gets an ambiguous-call compile error.
	 */
	SearchBySQLResponse searchBySQL(com.mapinfo.midev.service.feature.v1.SearchBySQLRequest request, Authentication authentication) throws ServiceException;

	SearchResponse searchBySQL(com.mapinfo.midev.feature.service.SearchBySQLRequest request, Authentication authentication) throws ServiceException;

	/**
	 * Here SearchBySQLRequest resolves to this package's own class, not the v1 or feature.service
	 * classes named in the two overloads above.
	 */
	BinaryResponse searchBySQL(SearchBySQLRequest request, Authentication authentication) throws ServiceException;

	SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest request, Authentication authentication) throws ServiceException;

	SearchAtPointResponse searchAtPoint(SearchAtPointRequest request, Authentication authentication) throws ServiceException;

	/**
	 * This takes the same request type as searchAtPoint but returns the generic SearchResponse
	 * instead of SearchAtPointResponse; searchNearestRest and searchByIdRest follow the same
	 * pattern.
	 */
	SearchResponse searchAtPointRest(SearchAtPointRequest request, Authentication authentication) throws ServiceException;

	SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest request, Authentication authentication) throws ServiceException;

	SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest request, Authentication authentication) throws ServiceException;

	SearchIntersectsResponse searchIntersects(SearchIntersectsRequest request, Authentication authentication) throws ServiceException;

	SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest request, Authentication authentication) throws ServiceException;

	SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest request, Authentication authentication) throws ServiceException;

	SearchNearestResponse searchNearest(SearchNearestRequest request, Authentication authentication) throws ServiceException;

	SearchResponse searchNearestRest(SearchNearestRequest request, Authentication authentication) throws ServiceException;

	SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest request, Authentication authentication) throws ServiceException;

	SearchByIdResponse searchById(SearchByIdRequest request, Authentication authentication) throws ServiceException;

	SearchResponse searchByIdRest(SearchByIdRequest request, Authentication authentication) throws ServiceException;

	/**
	 * In this string overload of searchById, the feature key and destination SRS are plain
	 * strings, and the call is told apart from the bean overload only by its parameter list.
	 */
	BinaryResponse searchById(String tableName, String attributes, String key, String locale, String destinationSrs, Authentication authentication) throws ServiceException;

	InsertFeaturesResponse insertFeatures(InsertFeaturesRequest request, Authentication authentication) throws ServiceException;

	UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest request, Authentication authentication) throws ServiceException;

	UpdateBySQLResponse updateBySQL(UpdateBySQLRequest request, Authentication authentication) throws ServiceException;

	DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest request, Authentication authentication) throws ServiceException;

	DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest request, Authentication authentication) throws ServiceException;

	/**
	 * The request is the v1 InsertBySQLRequest, but the result is the imported non-v1
	 * InsertFeaturesResponse, the same type insertFeatures returns.
	 */
	InsertFeaturesResponse insertBySQL(InsertBySQLRequest request, Authentication authentication) throws ServiceException;

	DescribeNamedTablesResponse describeNamedTables(DescribeNamedTablesRequest request, Authentication authentication) throws ServiceException;

	/**
	 * Named table names arrive as a separate ArrayList alongside the request, so callers holding
	 * another List implementation must copy it into an ArrayList first.
	 */
	BinaryResponse describeNamedTablesRest(DescribeNamedTablesRequest request, ArrayList<String> namedFeatureTableNames, Authentication authentication) throws ServiceException;

	String getFeatureConfigLocation();

	/**
	 * This declares no checked exceptions, unlike the service operations.
	 */
	void dispose();

	/**
	 * The JSON-bean insert, update and delete overloads below mirror the v1 methods above, but
	 * their request and response types come from the response.json.bean packages and are qualified
	 * for that reason.
	 */
	com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertFeatures(
			com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesRequest request, Authentication authentication) throws ServiceException;

	com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateFeatures(com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesRequest request,
			Authentication authentication) throws ServiceException;

	DeleteFeaturesResponse deleteByPrimaryKey(com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteByPrimaryKeyRequest request, Authentication authentication) throws ServiceException;

	/**
	 * insertBySQL, updateBySQL and deleteBySQL in this group all take ModifyFeaturesBySQLRequest,
	 * so the method name alone picks the operation, and each returns its own insert, update or
	 * delete response bean.
	 */
	com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertBySQL(ModifyFeaturesBySQLRequest request, Authentication authentication) throws ServiceException;

	com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateBySQL(ModifyFeaturesBySQLRequest request, Authentication authentication) throws ServiceException;

	DeleteFeaturesResponse deleteBySQL(ModifyFeaturesBySQLRequest request, Authentication authentication) throws ServiceException;

	/**
	 * Numeric inputs such as tolerance, page and pageLength are passed as strings, while
	 * returnTotalCount is a boolean; along with ServiceException this can also throw IOException.
	 */
	BinaryResponse searchAtPoint(String tableName, String point, String tolerance, String attributes, String geomName, String orderBy, String locale,
			boolean returnTotalCount, String page, String pageLength, String destinationSrs, Authentication authentication) throws ServiceException, IOException;

	/**
	 * With sixteen parameters, almost all of them String, swapping two arguments at a call site
	 * still compiles, so arguments must match this exact positional order.
	 */
	BinaryResponse searchNearest(String tableName, String geom, String distance, String distanceAttributeName, String attributes, String geomName, String orderBy,
			String locale, boolean returnTotalCount, String page, String pageLength, String maxFeatures, String returnedTablePointAttributeName, String returnedGeometryPointAttributeName,
			String destinationSrs, Authentication authentication)
	throws ServiceException, IOException;

	/**
	 * This searchAtPoint overload takes eight parameters against the twelve above and orders them
	 * differently, with point first and tableName fourth, so Java chooses between the two by
	 * argument count.
	 */
	BinaryResponse searchAtPoint(String point, String srsin, String geom, String tableName, String tolerance, String toleranceUOM, String rep,
			Authentication authentication) throws ServiceException, IOException;

	/**
	 * The result is a RangeBinList from the layer JSON mapping package, not a feature-service
	 * response type.
	 */
	RangeBinList getNamedTableRanges(CalculateRangeNamedTableRequest request, Authentication authentication) throws ServiceException;

	/**
	 * This returns the count as a primitive long, so the signature has no null or absent result,
	 * and failures can only be reported through ServiceException.
	 */
	long getFeatureCount(String tableName, String locale, Authentication authentication) throws ServiceException;

	/**
	 * This is the counting counterpart of the string searchAtPoint, using the same table,
	 * geometry, point, tolerance and locale inputs but none of the paging, ordering or attribute
	 * arguments.
	 */
	long searchAtPointCount(String tableName, String geomName, String point, String tolerance, String locale, Authentication authentication)
			throws ServiceException;

}
