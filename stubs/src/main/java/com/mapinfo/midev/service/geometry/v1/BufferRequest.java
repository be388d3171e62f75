// Stand-in for the engine class BufferRequest: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

import com.mapinfo.midev.service.units.v1.Distance;

public class BufferRequest extends GeometryRequest {
    private Distance distance;

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }
}
