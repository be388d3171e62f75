// Stand-in for the engine class SearchNearestRequest: a search for the features nearest a geometry, within a distance,
// with the distance and the nearest points returned in attributes of the given names. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;

public class SearchNearestRequest extends GeometrySearchRequest {
    private Distance maxDistance;
    private int maxNumberOfCandidates;
    private String returnedDistanceAttributeName;
    private DistanceUnit returnedDistanceUnit;
    private String returnedTablePointAttributeName;
    private String returnedGeometryPointAttributeName;

    public Distance getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Distance maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getMaxNumberOfCandidates() {
        return maxNumberOfCandidates;
    }

    public void setMaxNumberOfCandidates(int maxNumberOfCandidates) {
        this.maxNumberOfCandidates = maxNumberOfCandidates;
    }

    public String getReturnedDistanceAttributeName() {
        return returnedDistanceAttributeName;
    }

    public void setReturnedDistanceAttributeName(String returnedDistanceAttributeName) {
        this.returnedDistanceAttributeName = returnedDistanceAttributeName;
    }

    public DistanceUnit getReturnedDistanceUnit() {
        return returnedDistanceUnit;
    }

    public void setReturnedDistanceUnit(DistanceUnit returnedDistanceUnit) {
        this.returnedDistanceUnit = returnedDistanceUnit;
    }

    public String getReturnedTablePointAttributeName() {
        return returnedTablePointAttributeName;
    }

    public void setReturnedTablePointAttributeName(String returnedTablePointAttributeName) {
        this.returnedTablePointAttributeName = returnedTablePointAttributeName;
    }

    public String getReturnedGeometryPointAttributeName() {
        return returnedGeometryPointAttributeName;
    }

    public void setReturnedGeometryPointAttributeName(String returnedGeometryPointAttributeName) {
        this.returnedGeometryPointAttributeName = returnedGeometryPointAttributeName;
    }
}
