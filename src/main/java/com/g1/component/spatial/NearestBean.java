package com.g1.component.spatial;

import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.feature.util.FeatureUtilities;
import com.mapinfo.midev.geometry.DirectPosition;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.geometry.impl.Point;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.NearestFilter;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

/**
 * Provides functionality to search tables by X and Y coordinates and finds
 * features whose boundaries are within a maximum distance of that location.
 * <p>
 * Given a {@link NearestBean} object, users can execute nearest searches which
 * will return a cursor over the results of the search. The results will be
 * reduced to at most a set number of candidates within the maximum distance
 * of the provided x and y coordinates. The distance to each feature is
 * returned in the "Distance" column.
 * <p>
 * The {@link NearestBean} object keeps the search point as shared state which is
 * updated by each call to <code>findNearest</code>, so it is not safe to call
 * that method from multiple threads at the same time.
 * <p>
 * The {@link NearestBean} object encapsulates the lookup settings such as max candidates,
 * max distance, the distance unit, and the coordinate system of the provided x/y point.
 * The search is executed against the default geometry column of the named table.
 *
*/
public class NearestBean
{
    /** Named table or view which will be the subject of spatial queries */
    private final ITable m_table;

    /**
     * Internal point used for searching. Allowing a geometry to be modified is
     * much more efficient than creating multiple filters.
     */
    private final DirectPosition m_coords;

    /**
     * Internal filter used for searching, built once around the modifiable point.
     */
    private final FilterSearch m_filter;


    /**
     * This value is used primarily for detecting if it has changed in the
     * search method.
     */
    private final double m_maxDistance;


    /**
     * Main constructor. Takes configuration options and builds a filter for
     * searching.
     *
     * @param repo
     *            The spatial repository where the named table is stored.
     * @param namedTable
     *            The name of the table for queries.
     * @param attributes
     *            The attributes to select for each result record.
     * @param maxCandidates
     *            used to optimize and limit search results.
     * @param maxDistance
     *            used to optimize and limit search results.
     * @param distanceUnit
     *            used to configure the search.
     * @param coordsys
     *            uses the default coordinate system factory to obtain the
     *            CoordinateSystem object by name.
     */
    public NearestBean(IRepository repo,
                                  String namedTable,
                                  String []attributes,
                                  int maxCandidates,
                                  double maxDistance,
                                  String distanceUnit,
                                  String coordsys)
    {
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

        // use factory to get indicated default coordinate system
        SpatialInfo sp_info = SpatialInfo.create(CoordSysFactory.getDefaultCoordSysFactory()
                .getCoordSys(coordsys));

        m_coords = new DirectPosition(0.0, 0.0);

        // Point is a IGeometry
        Point point = new Point(sp_info, m_coords);

        LinearUnit distUnit = SpatialSourceConstants.getDistanceUnit(distanceUnit);

        m_maxDistance = maxDistance;

        // get the column name - use MIDEV utility class to find
        String spatialColumn = FeatureUtilities.getDefaultGeometryName(m_table
                .getMetadata().getAttributeDefinitions());

        NearestFilter nearestFilter = NearestFilter
                .newBuilder(spatialColumn, point).distanceColumn("Distance")
                           .distanceUnit(distUnit).maxCandidates(maxCandidates)
                           .maxDistance(new Length(m_maxDistance, distUnit)).build();
        m_filter = new FilterSearch(attributes, nearestFilter, null);
    }


    /**
     * Find the closest features to the provided x/y coordinates.
     * If maxDistance differs from the configured one, a new filter with that
     * maximum distance is built for this search.
     *
     * @param x the x coordinate to search for
     * @param y the y coordinate to search for
     * @param maxDistance the maximum distance from the given point in which to search
     * @return An iCursor object with the results of the search
     */
    public ICursor findNearest(double x, double y, double maxDistance)
    {
        ICursor iCursor;

        // change coordinates on point
        m_coords.setXY(x, y);

        if( maxDistance == m_maxDistance)
        {
            iCursor = m_table.search(m_filter);
        }
        else
        {
            NearestFilter nFilter = (NearestFilter)m_filter.getFilter();
            Length maxDist = new Length(maxDistance, nFilter.getDistance().getUnit());
            NearestFilter nearestfilter = NearestFilter.newBuilder(nFilter).maxDistance(maxDist).build();
            FilterSearch filter = new FilterSearch(m_filter.getSelectList(), nearestfilter, null);
            iCursor = m_table.search(filter);
        }

        return iCursor;
    }
}
