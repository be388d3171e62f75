// Stand-in for the engine class Length: a distance in a linear unit. Not the product's code.
package com.mapinfo.midev.unit;

import java.io.Serializable;

public class Length implements Serializable {
    private final double value;
    private final LinearUnit unit;

    public Length(double value, LinearUnit unit) {
        if (unit == null) {
            throw new IllegalArgumentException("A length needs a unit");
        }
        this.value = value;
        this.unit = unit;
    }

    public LinearUnit getUnit() {
        return unit;
    }

    public double getValue(LinearUnit target) {
        return value * unit.getMeters() / target.getMeters();
    }
}
