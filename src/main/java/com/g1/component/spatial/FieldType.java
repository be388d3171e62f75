package com.g1.component.spatial;

/**
 * The types of the values of a {@link Field}.
 */
public enum FieldType
{
    STRING,
    INTEGER,
    LONG,
    FLOAT,
    DOUBLE,
    BIGDECIMAL,
    BOOLEAN,
    DATE,
    DATETIME,
    TIME,
    TIMESPAN,
    BYTEARRAY,
    GEOMETRY
}
