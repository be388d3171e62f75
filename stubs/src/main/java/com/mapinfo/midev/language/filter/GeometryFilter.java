// Stand-in for the engine class GeometryFilter: rows whose geometry contains a point, or lies within a geometry (JTS predicates). Not the product's code.
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.IPoint;

import java.util.Collections;
import java.util.List;

public final class GeometryFilter implements IFilter {
    private final String column;
    private final IFeatureGeometry geometry;
    private final boolean contains;

    private GeometryFilter(String column, IFeatureGeometry geometry, boolean contains) {
        this.column = column;
        this.geometry = geometry;
        this.contains = contains;
    }

    public static GeometryFilter containsFilter(String column, IPoint point) {
        return new GeometryFilter(column, point, true);
    }

    public static GeometryFilter withinFilter(String column, IFeatureGeometry geometry) {
        return new GeometryFilter(column, geometry, false);
    }

    @Override
    public String getColumn() {
        return column;
    }

    @Override
    public List<IAttributeDefinition> getOutputs() {
        return Collections.emptyList();
    }

    @Override
    public Object[] evaluate(IFeatureGeometry row) {
        boolean passes = contains ? row.toJts().contains(geometry.toJts()) : row.toJts().within(geometry.toJts());
        return passes ? new Object[] {null} : null;
    }

    @Override
    public int getMaxCandidates() {
        return 0;
    }
}
