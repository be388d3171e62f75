// Stand-in for the engine enum DistanceUnit: the distance units of the services, with their length in meters. Not the product's code.
package com.mapinfo.midev.service.units.v1;

public enum DistanceUnit {
    METER(1), KILOMETER(1000), CENTIMETER(0.01), MILE(1609.344), FOOT(0.3048), YARD(0.9144), INCH(0.0254),
    NAUTICAL_MILE(1852);

    private final double meters;

    DistanceUnit(double meters) {
        this.meters = meters;
    }

    public String value() {
        return name();
    }

    public static DistanceUnit fromValue(String value) {
        return valueOf(value.trim().toUpperCase());
    }

    public double toMeters(double value) {
        return value * meters;
    }

    public double fromMeters(double value) {
        return value / meters;
    }
}
