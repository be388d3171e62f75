// Stand-in for the engine enum AttributeType: the value types of feature attributes. Not the product's code.
package com.mapinfo.midev.feature;

public enum AttributeType {
    STRING, CHAR, BOOLEAN, BYTE, SHORT_INTEGER, INTEGER, LONG_INTEGER, FLOAT, DOUBLE, DBASE_DECIMAL, DATE, DATE_TIME,
    DATE_TIME_ZONE, TIME, TIMESPAN, BINARY, FEATURE_GEOMETRY, STYLE
}
