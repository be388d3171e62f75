// Stand-in for the engine class DistanceToEdge: the distance-to-edge filter (rows containing a point, or whose edge is
// within a distance of it, with the distance to the edge and whether the point is inside) and its builder. Not the product's code.
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;

public final class DistanceToEdge {
    private DistanceToEdge() {
    }

    public static class DistanceToEdgeFilter extends DistanceFilter {
        DistanceToEdgeFilter(String column, IPoint point) {
            super(column, point, true);
        }

        public static DistanceToEdgeFilterBuilder newBuilder(String column, IPoint point, String distanceColumn,
                LinearUnit distanceUnit, String relationshipColumn) {
            DistanceToEdgeFilter filter = new DistanceToEdgeFilter(column, point);
            filter.distanceColumn = distanceColumn;
            filter.distanceUnit = distanceUnit;
            filter.relationshipColumn = relationshipColumn;
            return new DistanceToEdgeFilterBuilder(filter);
        }
    }

    public static class DistanceToEdgeFilterBuilder {
        private final DistanceToEdgeFilter filter;

        DistanceToEdgeFilterBuilder(DistanceToEdgeFilter filter) {
            this.filter = filter;
        }

        public DistanceToEdgeFilterBuilder maxDistance(Length maxDistance) {
            filter.maxDistance = maxDistance;
            return this;
        }

        public DistanceToEdgeFilterBuilder maxCandidates(int maxCandidates) {
            filter.maxCandidates = maxCandidates;
            return this;
        }

        public DistanceToEdgeFilterBuilder tablePointColumn(String column) {
            filter.tablePointColumn = column;
            return this;
        }

        public DistanceToEdgeFilter build() {
            return (DistanceToEdgeFilter) filter.copy();
        }
    }
}
