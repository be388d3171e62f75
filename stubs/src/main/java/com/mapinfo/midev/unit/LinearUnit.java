// Stand-in for the engine enum LinearUnit: units of length with their size in meters. Not the product's code.
package com.mapinfo.midev.unit;

public enum LinearUnit {
    FOOT(0.3048, "ft"), YARD(0.9144, "yd"), MILE(1609.344, "mi"), METER(1, "m"), KILOMETER(1000, "km");

    private final double meters;
    private final String abbreviation;

    LinearUnit(double meters, String abbreviation) {
        this.meters = meters;
        this.abbreviation = abbreviation;
    }

    public double getMeters() {
        return meters;
    }

    /** The unit named by its name or abbreviation, ignoring case. */
    public static LinearUnit fromName(String name) {
        for (LinearUnit unit : values()) {
            if (unit.name().equalsIgnoreCase(name) || unit.abbreviation.equalsIgnoreCase(name)) {
                return unit;
            }
        }
        throw new IllegalArgumentException("Unknown unit: " + name);
    }
}
