/*
 * Declares spatial data-source operations that mostly follow a prepare, run, close pattern: a
 * prepare or open method returns an int id, the run methods take that id (often with a cursor
 * handle and a SerializableMap of values), and a matching close method takes it back. Other
 * methods read fields, validate queries, write rows and inspect tables by source name. The string
 * constants name status keys, point fields and status codes.
 */
package com.pb.spectrum.spatial.component.manager;

import com.g1.component.spatial.DataBean;
import com.g1.component.spatial.Field;
import com.g1.component.spatial.QueryBean;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.sort.SortColumn;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.geometry.serial.GeometryBLOB;
import com.mapinfo.midev.type.MVL;
import com.pb.component.spatial.SerializableMap;

import java.util.HashMap;

import org.springframework.security.core.Authentication;

public interface ISpatialDataSourceComponent {

    public static final String STATUS = "Status";
    public static final String STATUS_CODE ="Status.Code";
    public static final String STATUS_DESCRIPTION ="Status.Description" ;

    public static final String STATUS_TABLE_ERROR = "TableAccessError";


    public static final String POINT_LATITUDE = "Latitude";
    public static final String POINT_LONGITUDE = "Longitude";

    /**
     * Status code values for missing input, badly formed input and a nearest search that found
     * nothing.
     */
    public static final String STATUS_CODE_INSUFFICIENT_INPUT_DATA = "InsufficientInputData";
    public static final String STATUS_CODE_MALFORMED_INPUT_DATA = "MalformedInputData";
    public static final String STATUS_CODE_NOT_FOUND = "FindNearestNothingFound";


    /**
     * findNearest and closeNearestQuery take an int queryId of the kind this method returns;
     * findNearest then searches around one latitude and longitude with its own radius.
     */
    int prepareNearest(String sourceName,
    		                String[] searchColumns,
                             int maxReturnRows,
                             double maxSearchDistance,
                             String distanceUnit,
                             String coordsys,
                             Authentication authentication) ;

     int findNearest(int queryId,
                            double latitude,
                            double longitude,
                            double searchRadius) ;


     void closeNearestQuery(int queryId);

    /**
     * distanceToEdge takes the query id plus a cursor handle and placeholder values and returns a
     * DataBean; closeDistanceToEdgeQuery takes the same id.
     */
    int prepareDistanceToEdge(String sourceName, final int batchSize, 
            String geometryName, String outputDistanceColumnName, String outputRelationshipColumnName, Field[] dataFields,            
            String orderByAttributeName, String featureCountField, String closestPOIPointField, Authentication authentication);
    
    public DataBean distanceToEdge(int queryId, int cursorHandle, SerializableMap placeHolders);
    
    void closeDistanceToEdgeQuery(int queryId);
    
    /**
     * The contains filter is run through contains and ended with closeContainsQuery, both keyed by
     * an int id.
     */
    int prepareContainsFilter(String sourceName, String geometryColumnName,
            Field[] dataFields, int maxCandidates, int batchSize, String featureCountField,
    		Authentication authentication);
	    
	DataBean searchNearest(int queryId, int cursorHandle, SerializableMap placeholderValues);
	    
	/**
	 * maxDistance and maxCandidates are boxed types, so null can be passed for them, unlike the
	 * primitive batchSize.
	 */
	int prepareSearchNearest(String sourceName,
	                             Field[] dataFields,
			                     String distanceColumn,
			                     String distanceUnit,
			                     Double maxDistance,
			                     Integer maxCandidates,
			                     String nearestResultDistanceUnit,
			                     String edgeDistanceField,
			                     String featureCountField,
			                     boolean excludeGeomField,
			                     int batchSize,
			                     String closestInputPointField,
			                     String closestPOIPointField,
			                     Authentication authentication);
	    
	void closeSearchNearestQuery(int queryId) ;

	DataBean contains(int queryHandle, int cursorHandle, SerializableMap dataMap);

	void closeContainsQuery(int queryId);

	/**
	 * getData is overloaded: one form returns a SerializableMap for a query id, output SRS and
	 * fields, the other returns a DataBean for a query handle, cursor handle and SerializableMap.
	 */
	SerializableMap getData(int queryId, String returnSRS, Field[] dataFields);
	
	DataBean getData(int queryHandle, int cursorHandle, SerializableMap dataMap);

	/**
	 * openSource returns an int handle that closeSource takes; prepareQuery returns an id of the
	 * kind taken by validate, resolveQuery, getFields(int) and closeQuery.
	 */
	int openSource(String sourceName, 
            String where_clause, 
            SortColumn[] sortColumnNames, 
            Authentication authentication);

	int prepareQuery(String mapxtremeQueryString, 
            CoordSys outputCoordSys, 
            int resultSetSize, 
            Field[] dataFields, 
            Authentication authentication);

	QueryBean.ValidationInfo validate(int queryId);
	
	String resolveQuery(int queryId, Field[] dataFields, Authentication authentication);
	
	Field[] getFields(int queryId);
	
	/**
	 * Query, update and delete ids each go to their own close method, so an id must be closed
	 * through the method matching the prepare call that gave it.
	 */
	void closeQuery(int getDataQueryId);

	void closeUpdateQuery(int updateDocumentQueryId);

	void closeDeleteQuery(int updateDocumentQueryId);

	void closeSource(int handle);

	Field[] getFields(String name, Authentication authentication);
	
	void insert(String sourceName, SerializableMap[] rowData, int commitInterval, 
			Authentication authentication, boolean deleteRecords);

	int update(String sourceName, SerializableMap[] rowData,
			int commitInterval, Authentication authentication) ;

	/**
	 * The SQL forms take a handler int and a DataMap of bind variables instead of a commit
	 * interval and Authentication.
	 */
	int updateBySQL(String sourceName, SerializableMap[] rowData,
			int handler, DataMap bindVars);
	
	int deleteBySQL(String sourceName, SerializableMap[] rowData,
			int handler, DataMap bindVars) ;

	int delete(String sourceName, SerializableMap[] rowData,
			int commitInterval, Authentication authentication) ;
	
	boolean isReadOnly(String sourceName);
	
	MVL containsPolygonsOnly(String sourceName);
	
	MVL containsPointsOnly(String sourceName);
	
	public boolean hasPrimaryKey(String tableName);

	public int validatePrimaryKey(String tableName);
	
	/**
	 * prepareUpdate and prepareDelete return ids of the kind taken by validateUpdate,
	 * validateDelete and the matching close methods.
	 */
	int prepareUpdate(String misql, int commitInterval, Authentication authentication);
	
	int prepareDelete(String misql, int commitInterval, Authentication authentication);

	HashMap getBoundParameters(int queryId);
	
	QueryBean.ValidationInfo validateUpdate(int updateDocumentQueryId);

	QueryBean.ValidationInfo validateDelete(int updateDocumentQueryId);

	boolean resourceExists(String fileName);

	String[] getReferencedTables(String mapxtremeQueryString);

	DataBean searchWithin(int searchWithinId);
	
	 /**
	  * prepareSearchWithin takes a GeometryBLOB; searchWithin and closeSearchWithinQuery take its
	  * id, and searchWithin needs no cursor handle.
	  */
	 public int prepareSearchWithin(String sourceName,
             Field[] dataFields,
             GeometryBLOB blob,
             Authentication authentication);
	 
	void closeSearchWithinQuery(int searchWithinId) ;

}
