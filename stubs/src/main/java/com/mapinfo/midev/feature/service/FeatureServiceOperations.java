// Stand-in for the engine class FeatureServiceOperations: a nearest search on a table, by a nearest filter. Not the product's code.
package com.mapinfo.midev.feature.service;

import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.IFilter;
import com.mapinfo.midev.language.filter.NearestFilter;

public final class FeatureServiceOperations {
    private FeatureServiceOperations() {
    }

    /** The nearest features; an extra filter is not supported; every cursor here is scrollable. */
    public static FeatureResultSet searchNearest(TableSearchInfo table, IFilter filter, NearestSearchInfo nearest,
            boolean scrollable) {
        if (filter != null) {
            throw new UnsupportedOperationException("A nearest search with an extra filter is not supported");
        }
        NearestFilter nearestFilter = NearestFilter.newBuilder(table.getGeometryAttributeName(), nearest.getGeometry())
                .distanceColumn(nearest.getReturnedDistanceAttributeName()).distanceUnit(nearest.getReturnedDistanceUnit())
                .maxCandidates(nearest.getMaxCandidates()).maxDistance(nearest.getMaxDistance()).build();
        String[] attributes = table.getReturnAttributesList().toArray(new String[0]);
        return new FeatureResultSet(table.getTable().search(new FilterSearch(attributes, nearestFilter, null)));
    }
}
