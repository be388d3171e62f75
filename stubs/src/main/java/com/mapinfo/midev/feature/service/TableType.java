// Stand-in for the engine enum TableType: the kinds of named tables (by their data source: TAB file, shapefile, database
// table or MI SQL view). Not the product's code.
package com.mapinfo.midev.feature.service;

import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.dp.shape.ShapeTableDefinition;
import com.mapinfo.midev.dp.tab.NativeTableDefinition;
import com.mapinfo.midev.dp.viewdatasource.ViewTableDefinition;

public enum TableType {
    NATIVE, SHAPE, JDBC, VIEW;

    /** The kind named, ignoring case. */
    public static TableType fromValue(String value) {
        return valueOf(value.trim().toUpperCase());
    }

    /** Part of the stand-in: the kind of a table, from its definition. */
    public static TableType of(ITableDefinition definition) {
        return definition instanceof NativeTableDefinition ? NATIVE : definition instanceof ShapeTableDefinition ? SHAPE
                : definition instanceof ViewTableDefinition ? VIEW : JDBC;
    }
}
