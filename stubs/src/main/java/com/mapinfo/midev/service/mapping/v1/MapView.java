// Stand-in for the engine class MapView: a map view: center, and zoom (horizontal extent) or scale. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.units.v1.Distance;

import java.io.Serializable;

public class MapView implements Serializable {
    private Point center;
    private Distance zoom;
    private Double scale;

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public Distance getZoom() {
        return zoom;
    }

    public void setZoom(Distance zoom) {
        this.zoom = zoom;
    }

    public Double getScale() {
        return scale;
    }

    public void setScale(Double scale) {
        this.scale = scale;
    }
}
