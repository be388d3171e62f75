// Stand-in for the engine class DescribeTableResponse (REST): the metadata of a named table; a view table also gives its
// query. The store has no geohash indexes or rasters, so those parts are always null. Not the product's code.
package com.mapinfo.midev.service.feature.json;

import com.mapinfo.midev.service.feature.v1.TableMetadata;
import com.mapinfo.midev.service.table.v1.ViewTable;

import java.io.Serializable;

public class DescribeTableResponse implements Serializable {
    private TableMetadata tableMetaData;
    private ViewTable viewTableMetadata;

    public TableMetadata getTableMetaData() {
        return tableMetaData;
    }

    public void setTableMetaData(TableMetadata tableMetaData) {
        this.tableMetaData = tableMetaData;
    }

    public Object getGeoHashIndexMetadata() {
        return null;
    }

    public Object getRasterMetadata() {
        return null;
    }

    public ViewTable getViewTableMetadata() {
        return viewTableMetadata;
    }

    public void setViewTableMetadata(ViewTable viewTableMetadata) {
        this.viewTableMetadata = viewTableMetadata;
    }
}
