// Stand-in for the engine class Distance: a value with its unit. Not the product's code.
package com.mapinfo.midev.service.units.v1;

import java.io.Serializable;

public class Distance implements Serializable {
    private Double value;
    private DistanceUnit uom;

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public DistanceUnit getUom() {
        return uom;
    }

    public void setUom(DistanceUnit uom) {
        this.uom = uom;
    }

    /** The distance in meters; a distance without a unit is taken as meters. */
    public double inMeters() {
        return uom == null ? value : uom.toMeters(value);
    }
}
