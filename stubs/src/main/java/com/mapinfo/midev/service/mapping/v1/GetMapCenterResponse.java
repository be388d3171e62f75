// Stand-in for the engine class GetMapCenterResponse: the center of a map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.geometries.v1.Point;

import java.io.Serializable;

public class GetMapCenterResponse implements Serializable {
    private Point center;

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }
}
