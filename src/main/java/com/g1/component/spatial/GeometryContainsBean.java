package com.g1.component.spatial;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.GeometryFilter;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides parameterized Geometry Contains queries.
 * <p>
 * GEOMETRY_CONTAINS searches return the features whose geometry in the
 * specified spatial column of a table contains the supplied point.
*/
public class GeometryContainsBean
{
    /** Named table or view which will be the subject of spatial queries */
    private final ITable m_table;
    /**
     * The name of the geometry column to search for the specified geometry coordinates
     */
    private final String m_geometryColumnName;
    /**
     * The field (if specified) which receives the number of features found by the search.
     * When set, the search uses a scrollable cursor so the features can be counted.
     */
    private final String m_featureCountField;
    /**
     * The batch size is the maximum number of rows to place in each feature array
     * for the ICursor result.
     */
    private final int m_batchSize;
    /**
     * Provides a mapping of the generic field value to the specific result
     * type so it can be associated with the correct data type.
     */
    private final Field[] m_stageFields;
    /**
     * Names of the stage fields, used as the attributes selected by the search.
     */
    ArrayList<String> m_stageFieldNames = new ArrayList<String>();
    private String[] m_fieldNames;

    /**
     * Max Candidates - a limit on the number of candidate records evaluated by the search
     */
    private final int m_maxCandidates;
    /**
     * The number of features resulting from the spatial query.
     */
    private int m_featureCount = -1;


    /**
     * Constructor for GeometryFilter query
     *
     * @param repo The spatial repository where the named table for this bean is stored
     * @param namedTable The name of the table associated with this bean
     * @param geometryColumnName The name of the column in the named table which stores the geometry reference
     * @param stageFields The field names in the resulting data which are mapped to the specified data types.
     * @param maxCandidates The maximum number of candidates that will be evaluated
     * @param featureCountField The field to be populated with the actual number of records of the resulting spatial query
     * @param batchSize The maximum number of rows contained in each batched result set
     */
    public GeometryContainsBean(IRepository repo,String namedTable, String geometryColumnName,
                             Field[] stageFields,
                             int maxCandidates,
                            String featureCountField,
                            int batchSize
    )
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
        m_stageFields = stageFields;

        //obtain the attributes the be selected in the search
        for (Field field : m_stageFields)
        {
            m_stageFieldNames.add(field.getName());
        }
        m_fieldNames = m_stageFieldNames.toArray(new String[m_stageFieldNames.size()]);

        m_maxCandidates = maxCandidates;
        m_batchSize = batchSize;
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
     * Return the String array of names of columns/fields to be used for selection.
     *
     * @return String array of selection field names
     */
    public String[] getStageFieldNames() {
        return this.m_fieldNames;
    }

    /**
     * Returns the stage fields which map the result columns to their data types.
     *
     * @return Array of stage fields
     */
    public Field[] getStageFields() {
        return this.m_stageFields;
    }



    /**
     * Perform a geometry contains search on the geometry of the table.
     *
     * @param searchPoint the point to search on
     *
     * @return An iCursor object with the results of the search
     */
    public ICursor geometryContains(IPoint searchPoint)
    {
        GeometryFilter geometryFilter = GeometryFilter.containsFilter(m_geometryColumnName, searchPoint);
        FilterSearch filterSearch = new FilterSearch(getStageFieldNames(), geometryFilter, null, null, m_maxCandidates, null);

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

        return iCursor;
    }
}
