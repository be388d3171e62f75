/*
 * Serves spatial reads, nearest/contains/within searches and table edits through integer handles,
 * so a caller can prepare once and execute many times. Each prepare method builds a bean,
 * registers it under a handle from m_idFactory and returns that handle. The matching execute
 * method runs the bean, registers the resulting cursor in m_openCursors under a second handle and
 * pages rows out through performSearch. On the first call the caller passes -1 as the cursor
 * handle, then passes back the handle from each returned DataBean until it comes back -1, and
 * finally calls the matching close method to drop the prepared bean. Table-level operations open
 * the named table afresh on every call through a repository session.
 */
package com.pb.spectrum.spatial.component.manager;

import com.g1.component.spatial.BeanUtility;
import com.g1.component.spatial.DataBean;
import com.g1.component.spatial.DeleteBean;
import com.g1.component.spatial.DistanceToEdgeBean;
import com.g1.component.spatial.Field;
import com.g1.component.spatial.FieldType;
import com.g1.component.spatial.GeometryContainsBean;
import com.g1.component.spatial.NearestBean;
import com.g1.component.spatial.QueryBean;
import com.g1.component.spatial.SearchNearestBean;
import com.g1.component.spatial.SearchWithinBean;
import com.g1.component.spatial.SpatialSource;
import com.g1.component.spatial.SpatialSourceBean;
import com.g1.component.spatial.UpdateBean;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.sort.SortColumn;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.geometry.GeometryUtilities;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.geometry.operations.GeometryOperations;
import com.mapinfo.midev.geometry.serial.GeometryBLOB;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.type.MIDate;
import com.mapinfo.midev.type.MIDateTime;
import com.mapinfo.midev.type.MIDateTimeZone;
import com.mapinfo.midev.type.MITime;
import com.mapinfo.midev.type.MITimespan;
import com.mapinfo.midev.type.MVL;
import com.mapinfo.midev.unit.ComputationType;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.component.spatial.SQLUtilities;
import com.pb.component.spatial.SerializableMap;
import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;
import com.pb.spectrum.api.datetime.Timespan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Holds one map per kind of prepared bean plus the shared cursor map, all ConcurrentHashMaps, so
 * different handles can be used from different threads. Entries stay until the matching close
 * method removes them.
 */
@LogExceptions
public final class SpatialDataSourceComponent implements ISpatialDataSourceComponent {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpatialDataSourceComponent.class);
    /**
     * Passed into every bean built here and used to open sessions for table lookups and resource
     * checks.
     */
    private final IRepository m_repo;
    /**
     * Prepared query beans keyed by handle. An entry lives from prepareQuery until closeQuery, and
     * any cursors it opened are kept separately in m_openCursors.
     */
    private final Map<Integer, QueryBean> m_queries = new ConcurrentHashMap<>();
    private final Map<Integer, UpdateBean> m_updates = new ConcurrentHashMap<>();
    private final Map<Integer, DeleteBean> m_deletes = new ConcurrentHashMap<>();
    private final Map<Integer, NearestBean> m_nearests = new ConcurrentHashMap<>();
    private final Map<Integer, DistanceToEdgeBean> m_distanceToEdge = new ConcurrentHashMap<>();
    private final Map<Integer, SearchNearestBean> m_searchNearest = new ConcurrentHashMap<>();
    private final Map<Integer, SearchWithinBean> m_searchWithin = new ConcurrentHashMap<>();
    private final Map<Integer, GeometryContainsBean> m_contains = new ConcurrentHashMap<>();
    /**
     * Cursors that still have rows, keyed by cursor handle. storeCursor never registers an empty
     * cursor, and performSearch removes and disposes one as soon as it is drained.
     */
    private final Map<Integer, ICursor> m_openCursors = new ConcurrentHashMap<>();
    /**
     * One factory supplies handles for every map above, so query handles and cursor handles come
     * from the same sequence.
     */
    private final IdFactory m_idFactory = new IdFactory();

    public SpatialDataSourceComponent(IRepository repo) {
        m_repo = repo;
    }

    /**
     * Builds the MISQL from datasource, where clause and sort order, prepares it with batch size 1
     * and no coordinate system or stage fields, and executes it at once. Only the cursor handle
     * survives, and it is 0 when nothing matched. Rows are then read one at a time with
     * getData(int, String, Field[]), and the caller releases the cursor with closeSource.
     */
    @Override
    public int openSource(String datasource, String where_clause, SortColumn[] orderBy, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);

        // the .getData implementation requires a cursor to operate,
        // as result a query will be placed on a datasource and run immediately,
        // and queryHandle will be freed afterwards
        int queryHandle = prepareQuery(SQLUtilities.constructSQL(datasource, null, where_clause, orderBy, 0), null, 1, null, auth);
        int cursorHandle;
        try {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("#executeQuery: queryHandle = " + queryHandle);
            }
            QueryBean queryBean = m_queries.get(queryHandle);
            cursorHandle = executeQuery(queryBean, null);
        } finally {
            closeQuery(queryHandle);
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#openSource: datasource = " + datasource + ", where_clause = " + where_clause + ", orderBy = " + Arrays.toString(orderBy) +
                ", handle = " + cursorHandle);
        }
        return cursorHandle;
    }

    /**
     * Removing before disposing makes a second call for the same handle a no-op, because remove
     * then returns null. The isDisposed check covers a cursor that was already disposed elsewhere.
     */
    @Override
    public void closeSource(int handle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#closeSource: key = " + handle);
        }
        ICursor cursor = m_openCursors.remove(handle);
        if (cursor != null && !cursor.isDisposed()) {
            cursor.dispose();
        }
    }

    /**
     * Returns the next row of an open cursor as a map, or null once the cursor has no more rows.
     * It does not close the cursor when it is drained, so the caller still has to call
     * closeSource.
     */
    @Override
    public SerializableMap getData(int key, String returnSRS, Field[] fields) {
        ICursor cursor = m_openCursors.get(key);
        CoordSys returnCoordSys = null;
        // With a null SRS, geometries keep the coordinate system of the source. Otherwise
        // extractAttributeValue reprojects any geometry whose coordinate system is not equivalent.
        if (returnSRS != null) {
            returnCoordSys = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(returnSRS);
        }
        SerializableMap map = null;
        if (cursor.hasNext()) {
            map = new SerializableMap();
            fillResult(map, cursor.next(), returnCoordSys, fields);
        }
        return map;
    }

    /**
     * A cursorHandle of -1 starts a new execution, with dataMap supplying the parameter values.
     * Any other value continues an earlier one. A result of null means the query matched no rows.
     * Otherwise the DataBean holds up to getBatchSize() rows and a handle that is -1 once the
     * cursor is drained.
     */
    @Override
    public DataBean getData(int queryHandle, int cursorHandle, SerializableMap dataMap) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#executeQuery: queryHandle = " + queryHandle);
        }
        QueryBean queryBean = m_queries.get(queryHandle);
        if (cursorHandle == -1) {
            cursorHandle = executeQuery(queryBean, dataMap);
            // storeCursor returns 0 for an empty result, and that case returns null here instead
            // of an empty batch.
            if (cursorHandle == 0) {
                return null;
            }
        }
        return performSearch(cursorHandle, queryBean.getBatchSize(), queryBean.getStageFields());
    }

    /**
     * Registers the query without running it. The same handle can then be executed repeatedly
     * through getData or executeQuery until closeQuery removes it.
     */
    @Override
    public int prepareQuery(String misql, CoordSys coordSys, int batchSize, Field[] stageFields, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);

        QueryBean queryBean = new QueryBean(m_repo, misql, coordSys, batchSize, stageFields);
        int queryHandle = m_idFactory.next();
        m_queries.put(queryHandle, queryBean);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#prepareQuery: misql = " + misql + ", handle = " + queryHandle);
        }
        return queryHandle;
    }

    /**
     * Public form of the execution step. It returns a cursor handle, or 0 when there are no rows,
     * and the handle must still be registered.
     */
    public int executeQuery(int queryHandle, SerializableMap dataMap) {
        return executeQuery(m_queries.get(queryHandle), dataMap);
    }

    /**
     * Runs the bean's search with the given parameter values and registers the cursor. It does not
     * read any rows.
     */
    private int executeQuery(QueryBean queryBean, SerializableMap dataMap) {
        ICursor cursor = queryBean.search(dataMap);
        int handle = storeCursor(cursor);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#executeQuery: handle = " + handle);
        }

        return handle;
    }

    /**
     * The handle must still be registered in m_queries, or the lookup yields null before validate
     * is called.
     */
    @Override
    public QueryBean.ValidationInfo validate(int queryHandle) {
        return m_queries.get(queryHandle).validate();
    }

    /**
     * Sets the caller's authentication before the bean resolves the query against the given stage
     * fields.
     */
    @Override
    public String resolveQuery(int queryHandle, Field[] stageFields, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        QueryBean queryBean = m_queries.get(queryHandle);
        return queryBean.resolveQuery(stageFields);
    }

    @Override
    public Field[] getFields(int queryHandle) {
        return m_queries.get(queryHandle).getQueryFields();
    }

    /**
     * An empty cursor is disposed at once and 0 is returned, so every caller treats 0 as no
     * results and never registers a cursor that has nothing to read.
     */
    private int storeCursor(ICursor cursor) {
        if (!cursor.hasNext()) {
            cursor.dispose();
            return 0;
        }
        int handle = m_idFactory.next();
        m_openCursors.put(handle, cursor);
        return handle;
    }

    /**
     * Stores the search settings: table, attributes, candidate limit, default distance and unit,
     * and coordinate system. The search itself runs later in findNearest, once per point.
     */
    @Override
    public int prepareNearest(String datasource, String[] attributes, int maxCandidates, double maxDistance,
        String distanceUnit,
        String coordsys, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);

        NearestBean nearestBean =
            new NearestBean(m_repo, datasource, attributes, maxCandidates, maxDistance, distanceUnit,
                coordsys);

        int queryHandle = m_idFactory.next();
        m_nearests.put(queryHandle, nearestBean);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#prepareNearest: table = " + datasource + ", handle = " + queryHandle);
        }
        return queryHandle;
    }

    /**
     * Runs the prepared nearest search around (x, y) with a distance given per call. It returns a
     * registered cursor handle, or 0 when nothing lies within range.
     */
    @Override
    public int findNearest(int queryHandle, double x, double y, double maxDistance) {
        NearestBean nearestBean = m_nearests.get(queryHandle);
        ICursor cursor = nearestBean.findNearest(x, y, maxDistance);
        int handle = storeCursor(cursor);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#findNearestQuery: queryHandle = " + queryHandle + ", sourceKey = " + handle);
        }

        return handle;
    }

    /**
     * Only the prepared bean is dropped. A cursor already returned by findNearest stays open until
     * it is drained or closed with closeSource.
     */
    @Override
    public void closeNearestQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#closeNearestQuery: queryHandle = " + queryHandle);
        }

        m_nearests.remove(queryHandle);
    }

    /**
     * Stores the settings for the distance-to-edge search, including the optional feature count
     * field that distanceToEdge fills in on every row.
     */
    @Override
    public int prepareDistanceToEdge(String namedTable,
        int batchSize,
        String geometryColumnName,
        String outputDistanceColumnName,
        String outputRelationshipColumnName,
        Field[] stageFields,
        String orderByAttributeName,
        String featureCountField,
        String closestPOIPointField,
        Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        DistanceToEdgeBean distanceToEdgeBean =
            new DistanceToEdgeBean(m_repo, namedTable, geometryColumnName, outputDistanceColumnName, outputRelationshipColumnName,
                stageFields, orderByAttributeName, batchSize, featureCountField, closestPOIPointField);
        int queryHandle = m_idFactory.next();
        m_distanceToEdge.put(queryHandle, distanceToEdgeBean);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Prepared distance to edge filter for named table = " + namedTable + ", handle = " + queryHandle);
        }

        return queryHandle;
    }

    /**
     * On the first call (cursorHandle -1), dataMap must hold a point under "geometryKey", a Double
     * under "searchDistanceKey", a LinearUnit under "searchDistanceUnitKey" and an Integer under
     * "maxCandidatesKey". The distance and candidate values are unboxed, so a missing entry fails
     * here. Later calls take the next batch from the existing cursor.
     */
    @Override
    public DataBean distanceToEdge(int queryHandle, int cursorHandle, SerializableMap dataMap) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Executing distance to edge with queryHandle: " + queryHandle);
        }
        DistanceToEdgeBean distanceToEdgeBean = m_distanceToEdge.get(queryHandle);
        if (cursorHandle == -1) {
            IPoint point = (IPoint) dataMap.get("geometryKey");
            double searchDistance = (Double) dataMap.get("searchDistanceKey");
            LinearUnit searchDistanceUnit = (LinearUnit) dataMap.get("searchDistanceUnitKey");
            int maxCandidates = (Integer) dataMap.get("maxCandidatesKey");
            ICursor cursor = distanceToEdgeBean.searchDistanceToEdge(point, searchDistance, searchDistanceUnit, maxCandidates);
            cursorHandle = storeCursor(cursor);
            if (cursorHandle == 0) {
                return null;
            }
        }
        DataBean dataBean = performSearch(cursorHandle, distanceToEdgeBean.getBatchSize(), distanceToEdgeBean.getStageFields());
        // The count comes from the bean, not from this batch, so every row in every batch carries
        // the same total.
        if (StringUtils.isNotEmpty(distanceToEdgeBean.getFeatureCountField())) {
            // Add total number of results to each record as feature count field.
            populateFeatureCountField(dataBean, distanceToEdgeBean.getFeatureCountField(), distanceToEdgeBean.getFeatureCount());
        }
        return dataBean;
    }

    @Override
    public void closeDistanceToEdgeQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Closed distance to edge queryHandle: " + queryHandle);
        }
        m_distanceToEdge.remove(queryHandle);
    }

    /**
     * Stores the nearest-search settings, including the optional edge distance and feature count
     * fields, the result distance unit, and whether the geometry field is dropped once the edge
     * distance is computed.
     */
    @Override
    public int prepareSearchNearest(String namedTable,
        Field[] stageFields,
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
        Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        SearchNearestBean searchNearestBean =
            new SearchNearestBean(m_repo, namedTable, distanceColumn, distanceUnit, maxDistance, maxCandidates, stageFields,
                nearestResultDistanceUnit, edgeDistanceField, featureCountField, excludeGeomField, batchSize, closestInputPointField,
                closestPOIPointField);
        int queryHandle = m_idFactory.next();
        m_searchNearest.put(queryHandle, searchNearestBean);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Prepared search nearest filter for named table = " + namedTable + ", handle = " + queryHandle);
        }

        return queryHandle;
    }

    /**
     * Same paging contract as getData. A first call with -1 runs the search for the geometry under
     * "geometryKey". It uses the boxed per-record "MaxDistance", "MaxCandidates" and
     * "MaxDistanceUnit" values, which may be null and are passed to the bean as they are.
     */
    @Override
    public DataBean searchNearest(int queryHandle, int cursorHandle, SerializableMap dataMap) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Executing distance to edge with queryHandle: " + queryHandle);
        }
        SearchNearestBean searchNearestBean = m_searchNearest.get(queryHandle);
        if (cursorHandle == -1) {

            IFeatureGeometry geom = (IFeatureGeometry) dataMap.get("geometryKey");
            Double maxDistanceRecord =  (Double) dataMap.get("MaxDistance");
            Integer maxCandidatesRecord =  (Integer) dataMap.get("MaxCandidates");
            LinearUnit maxDistanceUnitRecord = (LinearUnit)dataMap.get("MaxDistanceUnit");

            ICursor cursor = searchNearestBean.findNearest(geom, maxDistanceRecord, maxCandidatesRecord,maxDistanceUnitRecord);

            cursorHandle = storeCursor(cursor);

            if (cursorHandle == 0) {
                return null;
            }
        }
        // Uses getAllStageFields rather than getStageFields, so each row carries the fields the
        // edge-distance step below reads.
        DataBean dataBean = performSearch(cursorHandle, searchNearestBean.getBatchSize(), searchNearestBean.getAllStageFields());
        boolean includeFeatureCount = StringUtils.isNotEmpty(searchNearestBean.getFeatureCountField());
        // Edge distance and feature count are independent. When neither field name is set, the
        // batch is returned unchanged.
        boolean includeDTE = StringUtils.isNotEmpty(searchNearestBean.getEdgeDistanceField());
        if (includeFeatureCount || includeDTE) {
            for (SerializableMap serializableMap : dataBean.getData()) {
                if (includeDTE){
                    // Each row must contain its geometry under the bean's alias-or-name key,
                    // because the distance is measured from that geometry.
                    String geometryKey = searchNearestBean.getGeometryFieldAliasOrName();
                    IFeatureGeometry geometry = (IFeatureGeometry) serializableMap.get(geometryKey);
                    // The computation type follows the row geometry's coordinate system. The
                    // resulting Length is converted into the configured result unit before it is
                    // stored.
                    ComputationType computationType = GeometryUtilities.getDefaultComputationType(geometry.getCoordSys());
                    Length length =
                        GeometryOperations.distanceToEdge(searchNearestBean.getGeometry(), geometry,computationType);
                    serializableMap.put(searchNearestBean.getEdgeDistanceField(),
                        length.getValue(searchNearestBean.getNearestResultDistanceUnit()));
                    // The geometry is read first and removed only after the distance is computed,
                    // so it is absent from the output only when exclusion is requested.
                    if(searchNearestBean.isExcludeGeometryField()){
                        serializableMap.remove(geometryKey);
                    }
                }
                if (includeFeatureCount) {
                    serializableMap.put(searchNearestBean.getFeatureCountField(), searchNearestBean.getFeatureCount());
                }
            }
        }
        return dataBean;
    }

    @Override
    public void closeSearchNearestQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Closed search nearest queryHandle: " + queryHandle);
        }
        m_searchNearest.remove(queryHandle);
    }

    /**
     * Stores the settings for a contains search. Each later call to contains supplies the point to
     * test.
     */
    @Override
    public int prepareContainsFilter(String namedTable,
        String geometryColumnName,
        Field[] stageFields,
        int maxCandidates,
        int batchSize,
        String featureCountField,
        Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        GeometryContainsBean containsBean =
            new GeometryContainsBean(m_repo, namedTable, geometryColumnName, stageFields, maxCandidates, featureCountField,
                batchSize);
        int queryHandle = m_idFactory.next();
        m_contains.put(queryHandle, containsBean);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Prepared contains filter for named table = " + namedTable + ", handle = " + queryHandle);
        }

        return queryHandle;
    }

    /**
     * On a first call (-1), the point under "geometryKey" selects the features that contain it. A
     * result of null means nothing contained it. Later calls continue paging the same cursor.
     */
    @Override
    public DataBean contains(int queryHandle, int cursorHandle, SerializableMap dataMap) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Executing contains with queryHandle: " + queryHandle);
        }
        GeometryContainsBean containsBean = m_contains.get(queryHandle);
        if (cursorHandle == -1) {
            IPoint point = (IPoint) dataMap.get("geometryKey");
            ICursor cursor = containsBean.geometryContains(point);
            cursorHandle = storeCursor(cursor);
            if (cursorHandle == 0) {
                return null;
            }
        }
        DataBean dataBean = performSearch(cursorHandle, containsBean.getBatchSize(), containsBean.getStageFields());
        if (StringUtils.isNotEmpty(containsBean.getFeatureCountField())) {
            // Add total number of results to each record as feature count field.
            populateFeatureCountField(dataBean, containsBean.getFeatureCountField(), containsBean.getFeatureCount());
        }
        return dataBean;
    }

    /**
     * Reads at most batchSize rows and keeps the handle while rows remain. Example: with batchSize
     * 3 and 7 rows, the calls return 3, 3 and 1 rows, and only the last returns -1. With 6 rows
     * the second call already drains the cursor and returns -1, so there is no empty third batch.
     * The cursor handle must be registered.
     */
    private DataBean performSearch(int cursorHandle, int batchSize, Field[] stageFields) {
        ICursor cursor = m_openCursors.get(cursorHandle);
        ArrayList<SerializableMap> data = new ArrayList<SerializableMap>(batchSize);
        for (int count = 0; cursor.hasNext() && count < batchSize; count++) {
            SerializableMap map = new SerializableMap();
            // A null coordinate system keeps geometries as stored, so paged results are never
            // reprojected.
            fillResult(map, cursor.next(), null, stageFields);
            data.add(map);
        }
        // hasNext is checked after the loop, so a batch that ends exactly on the last row still
        // closes the cursor.
        if (!cursor.hasNext()) {
            // copy geometries so they no longer depend on the datasource once the cursor is closed
            for (SerializableMap map : data) {
                map.forceGeometryCopy();
            }

            // After closeSource the handle is gone from m_openCursors, and the -1 in the DataBean
            // tells the caller to stop asking for batches.
            closeSource(cursorHandle);
            cursorHandle = -1;
        }
        return new DataBean(cursorHandle, data.toArray(new SerializableMap[data.size()]));
    }

    @Override
    public void closeContainsQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Closed contains queryHandle: " + queryHandle);
        }
        m_contains.remove(queryHandle);
    }

    /**
     * Opens the table by name and reports the fields that SpatialSourceBean exposes.
     */
    @Override
    public Field[] getFields(String datasource, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        SpatialSource spatialSourceBean = getSpatialSourceBean(datasource);
        return spatialSourceBean.getFields();
    }

    /**
     * Writes the features through a fresh SpatialSourceBean, passing the commit interval and
     * deleteRecords flag straight through.
     */
    @Override
    public void insert(String tableName, SerializableMap[] features, int commitInterval, Authentication auth,
        boolean deleteRecords) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        getSpatialSourceBean(tableName).insert(features, commitInterval, deleteRecords);
    }

    @Override
    public int update(String tableName, SerializableMap[] features, int commitInterval, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        return getSpatialSourceBean(tableName).update(features, commitInterval);
    }

    /**
     * The authentication is taken from the UpdateBean, which captured it in prepareUpdate, and not
     * from the calling thread. The handle must come from prepareUpdate and still be registered.
     */
    @Override
    public int updateBySQL(String tableName, SerializableMap[] features, int handler, DataMap dataMap) {
        UpdateBean updateBean = m_updates.get(handler);
        SecurityContextHolder.getContext().setAuthentication(updateBean.getAuthentication());
        return getSpatialSourceBean(tableName).updateBySQL(features, updateBean, dataMap, updateBean.getCommitInterval());
    }

    /**
     * Mirrors updateBySQL, using the DeleteBean and the authentication registered by
     * prepareDelete.
     */
    @Override
    public int deleteBySQL(String tableName, SerializableMap[] features, int handler, DataMap dataMap) {
        DeleteBean deleteBean = m_deletes.get(handler);
        SecurityContextHolder.getContext().setAuthentication(deleteBean.getAuthentication());
        return getSpatialSourceBean(tableName).deleteBySQL(features, deleteBean, dataMap, deleteBean.getCommitInterval());
    }

    /**
     * Reads the bound parameters from a prepared update, so the handle must come from
     * prepareUpdate.
     */
    @Override
    public HashMap getBoundParameters(int handler) {
        UpdateBean updateBean = m_updates.get(handler);
        return updateBean.getBoundParameters();
    }

    /**
     * The authentication is stored inside the bean so that later updateBySQL calls can restore it
     * without receiving it again.
     */
    @Override
    public int prepareUpdate(String misql, int commitInterval, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        UpdateBean updateBean = new UpdateBean(m_repo, misql, commitInterval, auth);
        int queryHandle = m_idFactory.next();
        m_updates.put(queryHandle, updateBean);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#prepareUpdate: misql = " + misql + ", handle = " + queryHandle);
        }
        return queryHandle;
    }

    /**
     * Same as prepareUpdate, but the bean is stored in m_deletes for deleteBySQL and
     * validateDelete.
     */
    @Override
    public int prepareDelete(String misql, int commitInterval, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        DeleteBean deleteBean = new DeleteBean(m_repo, misql, commitInterval, auth);
        int queryHandle = m_idFactory.next();
        m_deletes.put(queryHandle, deleteBean);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#prepareDelete: misql = " + misql + ", handle = " + queryHandle);
        }
        return queryHandle;
    }

    @Override
    public QueryBean.ValidationInfo validateUpdate(int queryHandle) {
        return m_updates.get(queryHandle).validate();
    }

    @Override
    public QueryBean.ValidationInfo validateDelete(int queryHandle) {
        return m_deletes.get(queryHandle).validate();
    }

    /**
     * Prefixes a missing leading slash, so "roads" and "/roads" name the same resource. An empty
     * name fails at charAt(0). A new SpatialSourceBean is built on every call, so nothing about
     * the table is cached here.
     */
    private SpatialSource getSpatialSourceBean(String datasource) {
        if (datasource.charAt(0) != '/') {
            datasource = '/' + datasource;
        }

        ITable table = openTable(datasource);
        return new SpatialSourceBean(table);
    }

    /**
     * Logs the session out in finally, so the session is released whether or not the resource
     * lookup succeeds.
     */
    private ITable openTable(String datasource) {
        ISession session = m_repo.login();
        try {
            return (ITable) session.getResource(datasource, null);
        } finally {
            session.logout();
        }
    }

    /**
     * Copies the requested attributes of one feature into result, keyed by alias when one is set
     * and by name otherwise. A null feature leaves result untouched. Null or empty fields means
     * every attribute with a supported type. Names the feature lacks are skipped, and null values
     * are not stored, so an absent key stands for null.
     */
    private void fillResult(Map<String, Object> result, IFeature feature, CoordSys returnCoordSys, Field[] fields) {

        if (feature == null) {
            return;
        }
        AttributeDefinitionCollection attributeDefinitions = feature.getMetadata().getAttributeDefinitions();

        if (fields == null || fields.length == 0) {
            fields = extractAttributeFields(attributeDefinitions);
        }

        for (int i = 0; i < fields.length; i++) {

            // The loop stops once the index reaches the feature's attribute count. For example,
            // with 5 requested fields and 3 attributes, only the first 3 requested fields are
            // looked up, whatever their names.
            if (i >= attributeDefinitions.size()) {
                return;
            }

            String fieldAlias = fields[i].getAlias();
            String fieldName = fields[i].getName();

            if (fieldAlias == null) {
                fieldAlias = fieldName;
            }

            IAttributeDefinition attributeDefinition = attributeDefinitions.get(fieldName);

            if (attributeDefinition != null) {
                Object value =
                    extractAttributeValue(feature, fieldName, attributeDefinition.getDataType(), returnCoordSys);

                if (value != null) {
                    result.put(fieldAlias, value);
                }
            }
        }
    }

    /**
     * Converts one attribute into a plain value. Short integers are widened to int, decimal
     * columns are read as double, zoned date-times become their string form, and date and time
     * values are wrapped as millisecond-based platform types. A type not listed returns null,
     * which fillResult then omits.
     */
    private Object extractAttributeValue(IFeature feature, String fieldName, AttributeType attributeType,
        CoordSys returnCoordSys) {
        if (feature.isNull(fieldName)) {
            return null;
        }

        switch (attributeType) {
            case STRING:
            case CHAR:
                return feature.getString(fieldName);
            case BOOLEAN:
                return feature.getBoolean(fieldName);
            case DOUBLE:
                return feature.getDouble(fieldName);
            case FLOAT:
                return feature.getFloat(fieldName);
            case FEATURE_GEOMETRY:
                IFeatureGeometry featureGeometry = feature.getFeatureGeometry(fieldName);
                // The geometry is copied only when the coordinate systems are not equivalent, so
                // an equivalent geometry is returned as read.
                if (returnCoordSys != null && !featureGeometry.getCoordSys().equivalent(returnCoordSys)) {
                    featureGeometry = featureGeometry.getCopy(returnCoordSys);
                }
                return featureGeometry;
            case SHORT_INTEGER:
                return (int) feature.getShort(fieldName);
            case INTEGER:
                return feature.getInt(fieldName);
            case LONG_INTEGER:
                return feature.getLong(fieldName);
            case DATE:
                MIDate date = feature.getDate(fieldName);
                return date != null ? new Date(date.getTimeInMilliSeconds()) : null;
            case DATE_TIME:
                MIDateTime dateTime = feature.getDateTime(fieldName);
                return dateTime != null ? new DateTime(dateTime.getTimeInMilliSeconds()) : null;
            case DATE_TIME_ZONE:
                MIDateTimeZone zone = feature.getDateTimeZone(fieldName);
                return zone != null ? zone.toString() : zone;
            case TIME:
                MITime time = feature.getTime(fieldName);
                return time != null ? new Time(time.getTimeInMilliSeconds()) : null;
            case TIMESPAN:
                MITimespan span = feature.getTimespan(fieldName);
                return span != null ? new Timespan(span.getTimespanInMilliSeconds()) : null;
            case DBASE_DECIMAL:
                return feature.getDouble(fieldName);
            case BINARY:
                return feature.getBinary(fieldName);
            default:
                return null;
        }
    }

    /**
     * Each table property query below opens the table again through getSpatialSourceBean and
     * delegates to it.
     */
    @Override
    public boolean isReadOnly(String tableName) {
        return getSpatialSourceBean(tableName).isReadOnly();
    }

    @Override
    public MVL containsPolygonsOnly(String tableName) {
        return getSpatialSourceBean(tableName).containsPolygonsOnly();
    }

    @Override
    public MVL containsPointsOnly(String tableName) {
        return getSpatialSourceBean(tableName).containsPointsOnly();
    }

    @Override
    public boolean hasPrimaryKey(String tableName) {
        return getSpatialSourceBean(tableName).hasPrimaryKey();
    }

    @Override
    public int validatePrimaryKey(String tableName) {
        return getSpatialSourceBean(tableName).validatePrimaryKey();
    }

    /**
     * Removes only the prepared query. Cursors it opened stay in m_openCursors until they are
     * drained or closed with closeSource.
     */
    @Override
    public void closeQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#closeQuery: queryHandle = " + queryHandle);
        }
        m_queries.remove(queryHandle);
    }

    @Override
    public void closeUpdateQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#closeUpdateQuery: queryHandle = " + queryHandle);
        }
        m_updates.remove(queryHandle);
    }

    @Override
    public void closeDeleteQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("#closeUpdateQuery: queryHandle = " + queryHandle);
        }
        m_deletes.remove(queryHandle);
    }

    /**
     * Builds the default field list for fillResult from the attribute types. Short integers map to
     * INTEGER and zoned date-times to STRING, matching the values extractAttributeValue returns
     * for them. Any other type, BINARY included, is logged and left without a field type.
     */
    private Field[] extractAttributeFields(AttributeDefinitionCollection attributeDefinitions) {
        ArrayList<Field> fields = new ArrayList<Field>();
        for (IAttributeDefinition attr : attributeDefinitions) {
            Field field = new Field();
            field.setName(attr.getName());
            switch (attr.getDataType()) {
                case STRING:
                case CHAR:
                case DATE_TIME_ZONE:
                    field.setFieldType(FieldType.STRING);
                    break;
                case BOOLEAN:
                    field.setFieldType(FieldType.BOOLEAN);
                    break;
                case DOUBLE:
                case DBASE_DECIMAL:
                    field.setFieldType(FieldType.DOUBLE);
                    break;
                case FLOAT:
                    field.setFieldType(FieldType.FLOAT);
                    break;
                case FEATURE_GEOMETRY:
                    field.setFieldType(FieldType.GEOMETRY);
                    break;
                case SHORT_INTEGER:
                case INTEGER:
                    field.setFieldType(FieldType.INTEGER);
                    break;
                case LONG_INTEGER:
                    field.setFieldType(FieldType.LONG);
                    break;
                case DATE:
                    field.setFieldType(FieldType.DATE);
                    break;
                case DATE_TIME:
                    field.setFieldType(FieldType.DATETIME);
                    break;
                case TIME:
                    field.setFieldType(FieldType.TIME);
                    break;
                case TIMESPAN:
                    field.setFieldType(FieldType.TIMESPAN);
                    break;
                default:
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(attr.getName() + "has unsupported type " + attr.getDataType().name() + "");
                    }
                    break;
            }
            // Fields that received no type in the switch are dropped, so unsupported attributes
            // never appear in default output.
            if (field.getFieldType() != null) {
                fields.add(field);
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }

    /**
     * Deletes the given features through a fresh SpatialSourceBean with the caller's commit
     * interval.
     */
    @Override
    public int delete(String tableName, SerializableMap[] features, int commitInterval, Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        return getSpatialSourceBean(tableName).delete(features, commitInterval);
    }

    /**
     * Opens its own session for the check and logs it out in finally.
     */
    @Override
    public boolean resourceExists(String resourceName) {
        ISession session = m_repo.login();
        try {
            return session.resourceExists(resourceName);
        } finally {
            session.logout();
        }
    }

    /**
     * Lists the tables a statement refers to, after BeanUtility.matchParameters has rewritten the
     * trimmed text. The statement kind is chosen by a case-insensitive prefix. SELECT and DELETE
     * report every table in their FROM clause, while INSERT and UPDATE report one table. Null,
     * empty or other statements give an empty array.
     */
    @Override
    public String[] getReferencedTables(String misql) {
        ArrayList<String> tables = new ArrayList<String>();

        if (StringUtils.isNotEmpty(misql)) {
            misql = BeanUtility.matchParameters(misql.trim());

            if (misql.toLowerCase().startsWith("select")) {
                MISqlParser parser = MISqlParser.parseQuery(misql);
                for (TableSpecification table : parser.getFromClause()) {
                    tables.add(table.getTable());
                }
            } else if (misql.toLowerCase().startsWith("insert")) {
                MISqlParser parser = MISqlParser.parseInsert(misql);
                tables.add(parser.getInsertTable());
            } else if (misql.toLowerCase().startsWith("update")) {
                MISqlParser parser = MISqlParser.parseUpdate(misql);
                tables.add(parser.getUpdateTable());
            } else if (misql.toLowerCase().startsWith("delete")) {
                MISqlParser parser = MISqlParser.parseDelete(misql);
                for (TableSpecification table : parser.getFromClause()) {
                    tables.add(table.getTable());
                }
            }
        }
        return tables.toArray(new String[0]);
    }


    /**
     * Stores the target table, stage fields and search geometry. searchWithin later runs the
     * search once and releases this handle.
     */
    @Override
    public int prepareSearchWithin(String namedTable,
        Field[] stageFields,
        GeometryBLOB geometryBLOB,
        Authentication auth) {
        SecurityContextHolder.getContext().setAuthentication(auth);
        SearchWithinBean searchWithinBean =
            new SearchWithinBean(m_repo, namedTable, stageFields,geometryBLOB);
        int queryHandle = m_idFactory.next();
        m_searchWithin.put(queryHandle, searchWithinBean);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Prepared search within filter for named table = " + namedTable + ", handle = " + queryHandle);
        }

        return queryHandle;
    }

    /**
     * Unlike the paged searches, this returns every match in one DataBean by reading batches of 5
     * and merging them, then removes the prepared bean. When nothing matches, null is returned
     * before the removal, so the handle stays registered.
     */
    @Override
    public DataBean searchWithin(int withinQueryHandle) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Executing search within with queryHandle: " + withinQueryHandle);
        }
        SearchWithinBean searchWithinBean = m_searchWithin.get(withinQueryHandle);
        ICursor cursor = searchWithinBean.searchWithin();
        int cursorHandle = storeCursor(cursor);
        if (cursorHandle == 0) {
            return null;
        }
        DataBean dataBean = performSearch(cursorHandle, 5, searchWithinBean.getAllStageFields());
        dataBean = consumeCursor(cursorHandle,searchWithinBean,dataBean);
        closeSearchWithinQuery(withinQueryHandle);
        return dataBean;
    }

    /**
     * Keeps calling performSearch until the handle comes back -1, and after each batch rebuilds
     * the DataBean with all rows so far. Example: with 12 matches, searchWithin reads 5 and this
     * loop reads 5 and then 2, ending with 12 rows and handle -1. A first batch that already
     * drained the cursor is returned as it is.
     */
    private DataBean consumeCursor(int cursorHandle,
        SearchWithinBean searchWithinBean,
        DataBean dataBean) {
        if(dataBean == null || dataBean.getCursorHandle() == -1){
            return dataBean;
        }
        ArrayList<SerializableMap> data = new ArrayList<SerializableMap>(5);
        data.addAll(Arrays.asList(dataBean.getData()));

        while (dataBean.getCursorHandle() != -1) {
           dataBean = performSearch(cursorHandle, 5, searchWithinBean.getAllStageFields());
            data.addAll(Arrays.asList(dataBean.getData()));
            dataBean = new DataBean(dataBean.getCursorHandle(), data.toArray(new SerializableMap[data
                .size()]));
        }
        return dataBean;
    }

    @Override
    public void closeSearchWithinQuery(int queryHandle) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Closed search within queryHandle: " + queryHandle);
        }
        m_searchWithin.remove(queryHandle);
    }

    /**
     * Writes the same total into every row of the batch, overwriting any value already held under
     * that key.
     */
    private void populateFeatureCountField(DataBean dataBean, String featureCountField, int featureCount) {
        for (SerializableMap serializableMap : dataBean.getData()) {
            serializableMap.put(featureCountField, featureCount);
        }
    }
}
