// Stand-in for the engine class NearestFilterBuilder: sets the options of a nearest filter. Not the product's code.
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;

public class NearestFilterBuilder {
    private final NearestFilter filter;

    NearestFilterBuilder(NearestFilter filter) {
        this.filter = filter;
    }

    public NearestFilterBuilder maxCandidates(Integer maxCandidates) {
        filter.maxCandidates = maxCandidates;
        return this;
    }

    public NearestFilterBuilder maxDistance(Length maxDistance) {
        filter.maxDistance = maxDistance;
        return this;
    }

    public NearestFilterBuilder distanceColumn(String column) {
        filter.distanceColumn = column;
        return this;
    }

    public NearestFilterBuilder distanceUnit(LinearUnit unit) {
        filter.distanceUnit = unit;
        return this;
    }

    public NearestFilterBuilder geometryPointColumn(String column) {
        filter.geometryPointColumn = column;
        return this;
    }

    public NearestFilterBuilder tablePointColumn(String column) {
        filter.tablePointColumn = column;
        return this;
    }

    public NearestFilter build() {
        return (NearestFilter) filter.copy();
    }
}
