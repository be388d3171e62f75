// Part of the filter stand-in: the distance search shared by the nearest and distance-to-edge filters (JTS nearest points). Not the product's code.
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.GeometryAttributeDefinition;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.geometry.GeometryUtilities;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.impl.JtsGeometry;
import com.mapinfo.midev.geometry.operations.GeometryOperations;
import com.mapinfo.midev.unit.ComputationType;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

abstract class DistanceFilter implements IFilter, Cloneable {
    private static final GeometryFactory JTS = new GeometryFactory();

    final String column;
    final IFeatureGeometry geometry;
    final boolean toEdge;
    Integer maxCandidates;
    Length maxDistance;
    String distanceColumn;
    LinearUnit distanceUnit;
    String relationshipColumn;
    String geometryPointColumn;
    String tablePointColumn;

    DistanceFilter(String column, IFeatureGeometry geometry, boolean toEdge) {
        this.column = column;
        this.geometry = geometry;
        this.toEdge = toEdge;
    }

    DistanceFilter copy() {
        try {
            return (DistanceFilter) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean named(String column) {
        return column != null && !column.isEmpty();
    }

    @Override
    public String getColumn() {
        return column;
    }

    @Override
    public int getMaxCandidates() {
        return maxCandidates == null ? 0 : maxCandidates;
    }

    @Override
    public List<IAttributeDefinition> getOutputs() {
        List<IAttributeDefinition> outputs = new ArrayList<>();
        if (named(distanceColumn)) {
            outputs.add(new AttributeDefinition(distanceColumn, AttributeType.DOUBLE, true));
        }
        if (named(relationshipColumn)) {
            outputs.add(new AttributeDefinition(relationshipColumn, AttributeType.BOOLEAN, true));
        }
        for (String point : new String[] {geometryPointColumn, tablePointColumn}) {
            if (named(point)) {
                outputs.add(new GeometryAttributeDefinition(point, geometry.getSpatialInfo(), true));
            }
        }
        return outputs;
    }

    /** The rank is the distance in meters from the geometry to the row (to its edge for distance to edge). */
    @Override
    public Object[] evaluate(IFeatureGeometry row) {
        Geometry shape = geometry.toJts();
        boolean inside = toEdge && row.toJts().contains(shape);
        ComputationType type = GeometryUtilities.getDefaultComputationType(row.getCoordSys() != null ? row.getCoordSys()
                : geometry.getCoordSys());
        Coordinate[] points = GeometryOperations.nearestPoints(shape, toEdge ? GeometryOperations.edge(row.toJts()) : row.toJts(), type);
        double meters = GeometryOperations.meters(points, type);
        if (!inside && maxDistance != null && meters > maxDistance.getValue(LinearUnit.METER)) {
            return null;
        }
        List<Object> values = new ArrayList<>();
        values.add(meters);
        if (named(distanceColumn)) {
            values.add(new Length(meters, LinearUnit.METER).getValue(distanceUnit != null ? distanceUnit : LinearUnit.METER));
        }
        if (named(relationshipColumn)) {
            values.add(inside);
        }
        if (named(geometryPointColumn)) {
            values.add(JtsGeometry.of(JTS.createPoint(points[0]), geometry.getSpatialInfo()));
        }
        if (named(tablePointColumn)) {
            values.add(JtsGeometry.of(JTS.createPoint(points[1]), row.getSpatialInfo()));
        }
        return values.toArray();
    }
}
