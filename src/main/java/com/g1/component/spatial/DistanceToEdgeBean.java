package com.g1.component.spatial;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.language.filter.DistanceToEdge.DistanceToEdgeFilter;
import com.mapinfo.midev.language.filter.DistanceToEdge.DistanceToEdgeFilterBuilder;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;
import com.mapinfo.midev.util.SortingCursor;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides parameterized DISTANCE_TO_EDGE geometry spatial queries.
 * <p>
 * DISTANCE_TO_EDGE searches return all features which can either contain the supplied x,y
 * location or whose boundary is within a certain distance threshold, plus the computed distance to each feature's boundary and whether the given point is within
 * the feature.
 *
*/
public class DistanceToEdgeBean
{
    /** Named table or view which will be the subject of spatial queries */
    private final ITable m_table;
    /**
     * The name of the geometry column to search for the specified geometry coordinates
     */
    private final String m_geometryColumnName;
    /**
     * The output field (if specified, else null) for returning the distance to the containing or
     * nearest feature's boundary
     */
    private final String m_outputDistanceToEdgeField;
    /**
     * The output field (if specified, else null) for returning whether the specified location is
     * within a feature.
     */
    private final String m_outputRelationshipField;
    /**
     * The field (if specified) which receives the number of features found by the search.
     * When set, the search uses a scrollable cursor so the features can be counted.
     */
    private final String m_featureCountField;
    /**
     * The field to order the resultant features by.
     * If this field is blank, then no order will be applied
     */
    private final String m_orderByAttributeName;
    /**
     * The batch size is the maximum number of rows to place in each feature array
     * for the ICursor result.
     */
    private final int m_batchSize;
    /**
     * Provides a mapping of the generic field value to the specific result type so it can be associated with the
     * correct data type.
     */
    private final Field[] m_stageFields;
    /**
     * The number of features resulting from the spatial query.
     */
    private int m_featureCount = -1;

    /**
     * Optional output field for the point on the table geometry closest to the search point
     */
    private final String m_closestPOIPointField;

    /**
     * Array of attribute names to select for each result record.
     */
    private String[] m_attributeNames;

    private ArrayList<String> stageFieldNames = new ArrayList<String>();
    private ArrayList<Field> m_stgFields = new ArrayList<Field>();


    /**
     * Constructor.
     *
     * @param repo The spatial repository where the named table for this bean is stored
     * @param namedTable The name of the table associated with this bean
     * @param geometryColumnName The name of the column in the named table which stores the geometry reference
     * @param outputDistanceToEdgeField The name of the output field which will store the distance to edge result of the search; <code>null</code> if no such mapping should occur
     * @param outputRelationshipField The name of the output field which will store the containing relationship result of the search; <code>null</code> if no such mapping should occur
     * @param stageFields The field names in the resulting data which are mapped to the specified data types.
     * @param orderByAttributeName the name of the attribute to order by.
     * @param batchSize The maximum number of rows contained in each batched result set
     * @param featureCountField The field to be populated with the actual number of records of the resulting spatial query
     * @param closestPOIPointField An optional field in which to place the point within the query feature to the closest result feature
     *
     */
    public DistanceToEdgeBean(IRepository repo,
                                                    String namedTable,
                                                    String geometryColumnName,
                                                    String outputDistanceToEdgeField,
                                                    String outputRelationshipField,
                                                    Field[] stageFields,
                                                    String orderByAttributeName,
                                                    int batchSize,
                                                    String featureCountField,
                                                    String closestPOIPointField)
    {
        m_featureCountField = featureCountField;

        ISession session = null;
        try
        {
            session = repo.login();
            m_table = (ITable) session.getResource(namedTable, null);
        }
        finally
        {
            if(null != session)
            {
                session.logout();
            }
        }

        m_geometryColumnName = geometryColumnName;

        m_outputDistanceToEdgeField = outputDistanceToEdgeField;

        m_outputRelationshipField = outputRelationshipField;

        m_orderByAttributeName = orderByAttributeName;

        m_batchSize = batchSize;


        //Add stagefields to fields
        for (Field field : stageFields)
        {
            m_stgFields.add(field);
        }

        for (Field field : m_stgFields)
        {
            stageFieldNames.add(field.getName());
        }

        m_closestPOIPointField = closestPOIPointField;

        m_attributeNames = stageFieldNames.toArray(new String[stageFieldNames.size()]);
        
        // Add the configured output fields of the search to the stage fields
        if (StringUtils.isNotBlank(m_outputDistanceToEdgeField))
        {
            Field field = new Field(m_outputDistanceToEdgeField, m_outputDistanceToEdgeField, FieldType.DOUBLE);
            m_stgFields.add(field);
        }
        if (StringUtils.isNotBlank(m_outputRelationshipField))
        {
            Field field = new Field(m_outputRelationshipField, m_outputRelationshipField, FieldType.BOOLEAN);
            m_stgFields.add(field);
        }
        if (StringUtils.isNotBlank(m_closestPOIPointField))
        {
            Field field = new Field(m_closestPOIPointField, m_closestPOIPointField, FieldType.GEOMETRY);
            m_stgFields.add(field);
        }

        m_stageFields = m_stgFields.toArray(new Field[m_stgFields.size()]);
    }
    
    /**
     * Return Bean's batch size
     *
     * @return Integer representing this Bean's batch size
     */
    public int getBatchSize ()
    {
        return m_batchSize;
    }

    /**
     * Returns the name of the feature count field which is to receive the number
     * of features in the result set of the spatial query.
     *
     * @return String representing the name of the Feature Count Field
     */
    public String getFeatureCountField() {
        return this.m_featureCountField;
    }

    /**
     * Returns the actual feature count of this spatial query.
     * The feature count is set as the query executes the spatial query.
     *
     * @return Integer representing the feature count, or -1 if the count not requested or determined yet
     */
    public int getFeatureCount() {
        return this.m_featureCount;
    }

    /**
     * Returns the stage fields, including the configured output fields of the search.
     *
     * @return Array of stage fields
     */
    public Field[] getStageFields() {
        return this.m_stageFields;
    }
    
    /**
     * Performs a Distance To Edge search (inside features and within the max distance)
     * around the given point.
     *
     * @param searchPoint the point to search on
     * @param searchDistance the maximum distance from the search point in which to search
     * @param searchDistanceUnit the distance unit in which searchDistance is measured
     * @param maxCandidates can be used to limit the maximum number of candidate features that will pass the stage 1 filter
     *
     * @return An iCursor object with the results of the search
     */
    public ICursor searchDistanceToEdge(IPoint searchPoint, double searchDistance, LinearUnit searchDistanceUnit, int maxCandidates)
    {
        DistanceToEdgeFilterBuilder distanceToEdgeFilterBuilder = DistanceToEdgeFilter.newBuilder(m_geometryColumnName, searchPoint,
                                                                                                                                         m_outputDistanceToEdgeField, searchDistanceUnit, m_outputRelationshipField);

        distanceToEdgeFilterBuilder.maxDistance(new Length(searchDistance, searchDistanceUnit));

        distanceToEdgeFilterBuilder.maxCandidates(maxCandidates);

        //select the closest point on the table geometry into the named column
        if (StringUtils.isNotBlank(m_closestPOIPointField))
        {
            distanceToEdgeFilterBuilder.tablePointColumn(m_closestPOIPointField);
        }

        DistanceToEdgeFilter distanceToEdgeFilter = distanceToEdgeFilterBuilder.build();
        FilterSearch filterSearch = new FilterSearch(m_attributeNames, distanceToEdgeFilter, null);

        ICursor iCursor;

        // If feature count is requested, create a scrollable cursor, to allow the count
        if (StringUtils.isNotEmpty(m_featureCountField))
        {

            iCursor = m_table.search(filterSearch, Collections.singletonMap(CursorProperties.SCROLLABLE, true));

            this.m_featureCount = 0;
            while (iCursor.hasNext())
            {
                iCursor.next();
                this.m_featureCount++;
            }

            iCursor.rewind();
        }
        else
        {
            iCursor = m_table.search(filterSearch);
        }

        // If order by column has been set, sort.
        if (StringUtils.isNotBlank(m_orderByAttributeName))
        {
            iCursor = new SortingCursor(iCursor, new String[] {m_orderByAttributeName});
        }

        return iCursor;
    }
    
    
}
