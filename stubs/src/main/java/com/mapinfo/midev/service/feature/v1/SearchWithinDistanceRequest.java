// Stand-in for the engine class SearchWithinDistanceRequest: a search for the features within a distance of a geometry.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import com.mapinfo.midev.service.units.v1.Distance;

public class SearchWithinDistanceRequest extends GeometrySearchRequest {
    private Distance distance;

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }
}
