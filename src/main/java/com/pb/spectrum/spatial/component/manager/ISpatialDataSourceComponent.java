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

    public static final String STATUS_CODE_INSUFFICIENT_INPUT_DATA = "InsufficientInputData";
    public static final String STATUS_CODE_MALFORMED_INPUT_DATA = "MalformedInputData";
    public static final String STATUS_CODE_NOT_FOUND = "FindNearestNothingFound";


    int prepareNearest(String sourceName,
    		                String[] searchColumns,
                             int maxReturnRows,
                             double maxSearchDistance,
                             String distanceUnit,
                             String optimizedBy,
                             Authentication authentication) ;

     int findNearest(int queryId,
                            double latitude,
                            double longitude,
                            double searchRadius) ;


     void closeNearestQuery(int queryId);

    int prepareDistanceToEdge(String sourceName, final int maxResults, 
            String geometryName, String latName, String longName, Field[] dataFields,            
            String maxDistance, String approxMap, String dataSet, Authentication authentication);
    
    public DataBean distanceToEdge(int queryId, int maxResults, SerializableMap placeHolders);
    
    void closeDistanceToEdgeQuery(int queryId);
    
    int prepareContainsFilter(String sourceName, String geometryColumnName,
            Field[] dataFields, int filterSourceId, int filterQueryId, String filterColumnName,
    		Authentication authentication);
	    
	DataBean searchNearest(int queryId, int maxResults, SerializableMap placeholderValues);
	    
	int prepareSearchNearest(String sourceName,
	                             Field[] dataFields,
			                     String maxDistance,
			                     String distanceUnit,
			                     Double maximumDistance,
			                     Integer maxCandidates,
			                     String maxTime,
			                     String timeUnit,
			                     String historicTrafficTimeBucket,
			                     boolean limit,
			                     int resultSetSize,
			                     String dataSetName,
			                     String bestBy,
			                     Authentication authentication);
	    
	void closeSearchNearestQuery(int queryId) ;

	DataBean contains(int containsQueryId, int maxResults, SerializableMap len2TablePlaceholderValues);

	void closeContainsQuery(int queryId);

	SerializableMap getData(int queryId, String geometryColumnName, Field[] dataFields);
	
	DataBean getData(int containsQueryId, int maxResults, SerializableMap len2TablePlaceholderValues);

	int openSource(String sourceName, 
            String accessMode, 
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
	
	void closeQuery(int getDataQueryId);

	void closeUpdateQuery(int updateDocumentQueryId);

	void closeDeleteQuery(int updateDocumentQueryId);

	void closeSource(int diTableInfoId);

	Field[] getFields(String name, Authentication authentication);
	
	void insert(String sourceName, SerializableMap[] rowData, int maxRows, 
			Authentication authentication, boolean checkUnique);

	int update(String sourceName, SerializableMap[] rowData,
			int resultSetSize, Authentication authentication) ;

	int updateBySQL(String sourceName, SerializableMap[] rowData,
			int resultSetSize, DataMap bindVars);
	
	int deleteBySQL(String sourceName, SerializableMap[] rowData,
			int resultSetSize, DataMap bindVars) ;

	int delete(String sourceName, SerializableMap[] rowData,
			int resultSetSize, Authentication authentication) ;
	
	boolean isReadOnly(String sourceName);
	
	MVL containsPolygonsOnly(String sourceName);
	
	MVL containsPointsOnly(String sourceName);
	
	public boolean hasPrimaryKey(String tableName);

	public int validatePrimaryKey(String tableName);
	
	int prepareUpdate(String sourceName, int queryId, Authentication authentication);
	
	int prepareDelete(String tableName, int queryId, Authentication authentication);

	HashMap getBoundParameters(int queryId);
	
	QueryBean.ValidationInfo validateUpdate(int updateDocumentQueryId);

	QueryBean.ValidationInfo validateDelete(int updateDocumentQueryId);

	boolean resourceExists(String fileName);

	String[] getReferencedTables(String mapxtremeQueryString);

	DataBean searchWithin(int searchWithinId);
	
	 public int prepareSearchWithin(String sourceName,
             Field[] dataFields,
             GeometryBLOB blob,
             Authentication authentication);
	 
	void closeSearchWithinQuery(int searchWithinId) ;

}
