// Stand-in for the engine class GetMapZoomLevelRequest: asks the zoom of a map view in a unit. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.units.v1.DistanceUnit;

public class GetMapZoomLevelRequest extends MapViewRequest {
    private DistanceUnit uom;

    public DistanceUnit getUom() {
        return uom;
    }

    public void setUom(DistanceUnit uom) {
        this.uom = uom;
    }
}
