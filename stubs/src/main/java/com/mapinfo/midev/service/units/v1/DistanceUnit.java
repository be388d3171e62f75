// Stand-in for the engine enum DistanceUnit: the distance units of the services, with their length in meters and
// abbreviation. Not the product's code.
package com.mapinfo.midev.service.units.v1;

public enum DistanceUnit {
    METER(1, "m"), KILOMETER(1000, "km"), CENTIMETER(0.01, "cm"), MILE(1609.344, "mi"), FOOT(0.3048, "ft"),
    YARD(0.9144, "yd"), INCH(0.0254, "in"), NAUTICAL_MILE(1852, "nmi");

    private final double meters;
    private final String abbreviation;

    DistanceUnit(double meters, String abbreviation) {
        this.meters = meters;
        this.abbreviation = abbreviation;
    }

    public String value() {
        return name();
    }

    /** The unit by its name or abbreviation, ignoring case. */
    public static DistanceUnit fromValue(String value) {
        for (DistanceUnit unit : values()) {
            if (unit.name().equalsIgnoreCase(value.trim()) || unit.abbreviation.equalsIgnoreCase(value.trim())) {
                return unit;
            }
        }
        throw new IllegalArgumentException("Unknown distance unit: " + value);
    }

    public double toMeters(double value) {
        return value * meters;
    }

    public double fromMeters(double value) {
        return value / meters;
    }
}
