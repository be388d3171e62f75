// Stand-in for the engine class NearestFilter: the rows nearest to a geometry (kept by reference), within a distance, nearest first. Not the product's code.
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.unit.Length;

public class NearestFilter extends DistanceFilter {
    NearestFilter(String column, IFeatureGeometry geometry) {
        super(column, geometry, false);
    }

    public static NearestFilterBuilder newBuilder(String column, IFeatureGeometry geometry) {
        return new NearestFilterBuilder(new NearestFilter(column, geometry));
    }

    public static NearestFilterBuilder newBuilder(NearestFilter filter) {
        return new NearestFilterBuilder((NearestFilter) filter.copy());
    }

    public Length getDistance() {
        return maxDistance;
    }
}
