// Stand-in for the engine interface IFilter: a spatial condition on a table's geometry column, evaluated row by row with JTS. Not the product's code.
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.geometry.IFeatureGeometry;

import java.util.List;

public interface IFilter {
    /** Part of the filter stand-in: the geometry column the filter tests. */
    String getColumn();

    /** Part of the filter stand-in: the attributes the filter adds to each passing row. */
    List<IAttributeDefinition> getOutputs();

    /**
     * Part of the filter stand-in: null when the row geometry fails, else its rank (a Double to sort by, or null to
     * keep table order) followed by the values of the outputs.
     */
    Object[] evaluate(IFeatureGeometry geometry);

    /** Part of the filter stand-in: the most rows to return, 0 for all. */
    int getMaxCandidates();
}
