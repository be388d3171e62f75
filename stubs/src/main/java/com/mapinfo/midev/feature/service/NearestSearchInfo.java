// Stand-in for the engine class NearestSearchInfo: the options of a nearest search around a geometry. Not the product's code.
package com.mapinfo.midev.feature.service;

import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;

public class NearestSearchInfo {
    private final IFeatureGeometry geometry;
    private LinearUnit returnedDistanceUnit;
    private String returnedDistanceAttributeName;
    private int maxCandidates;
    private Length maxDistance;

    public NearestSearchInfo(IFeatureGeometry geometry) {
        this.geometry = geometry;
    }

    public IFeatureGeometry getGeometry() {
        return geometry;
    }

    public LinearUnit getReturnedDistanceUnit() {
        return returnedDistanceUnit;
    }

    public void setReturnedDistanceUnit(LinearUnit returnedDistanceUnit) {
        this.returnedDistanceUnit = returnedDistanceUnit;
    }

    public String getReturnedDistanceAttributeName() {
        return returnedDistanceAttributeName;
    }

    public void setReturnedDistanceAttributeName(String returnedDistanceAttributeName) {
        this.returnedDistanceAttributeName = returnedDistanceAttributeName;
    }

    public int getMaxCandidates() {
        return maxCandidates;
    }

    public void setMaxCandidates(int maxCandidates) {
        this.maxCandidates = maxCandidates;
    }

    public Length getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Length maxDistance) {
        this.maxDistance = maxDistance;
    }
}
