// Stand-in for the engine enum TableType: the kinds of named table by data source (TAB file, shapefile, database table, MI SQL view). Not the product's code.
package com.mapinfo.midev.feature.service;

public enum TableType {
    TAB, SHAPE, JDBC, VIEW
}
