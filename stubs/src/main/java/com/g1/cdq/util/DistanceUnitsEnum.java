// Stand-in for the platform enum DistanceUnitsEnum: the distance units a stage option names. Not the product's code.
package com.g1.cdq.util;

public enum DistanceUnitsEnum {
    FEET("Feet"), YARDS("Yards"), MILES("Miles"), METERS("Meters"), KM("Kilometers");

    private final String label;

    DistanceUnitsEnum(String label) {
        this.label = label;
    }

    /** The unit whose name or label is the value, ignoring case; null for any other value. */
    public static DistanceUnitsEnum getUnitOrNull(String value) {
        for (DistanceUnitsEnum unit : values()) {
            if (unit.name().equalsIgnoreCase(value) || unit.label.equalsIgnoreCase(value)) {
                return unit;
            }
        }
        return null;
    }
}
