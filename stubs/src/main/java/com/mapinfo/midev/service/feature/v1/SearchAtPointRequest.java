// Stand-in for the engine class SearchAtPointRequest: a search for the features at a point, within a tolerance.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.units.v1.Distance;

public class SearchAtPointRequest extends TableSearchRequest {
    private Point point;
    private Distance tolerance;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public Distance getTolerance() {
        return tolerance;
    }

    public void setTolerance(Distance tolerance) {
        this.tolerance = tolerance;
    }
}
