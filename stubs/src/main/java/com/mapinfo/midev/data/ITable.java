// Stand-in for the engine interface ITable: an open table to search and write. Not the product's code.
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.language.delete.MISqlDelete;
import com.mapinfo.midev.language.delete.PrimaryKeyDelete;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.update.BulkUpdate;
import com.mapinfo.midev.language.update.MISqlUpdate;

import java.util.Map;

public interface ITable {
    ITableMetadata getMetadata();

    ITableDefinition getDefinition();

    ITable getBaseTable();

    boolean isClosed();

    boolean isReadOnly();

    ICursor search(FilterSearch search);

    ICursor search(FilterSearch search, Map<CursorProperties, ?> properties);

    void insert(IFeatureCollection features, int commitInterval);

    int update(BulkUpdate update);

    int update(MISqlUpdate update);

    int delete(MISqlDelete delete);

    int delete(PrimaryKeyDelete delete);
}
