// Stand-in for the engine class PanNamedMapByCenterRequest: moves a named map view to a new center. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.geometries.v1.Point;

public class PanNamedMapByCenterRequest extends NamedMapViewRequest {
    private Point center;

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }
}
