// Stand-in for the engine class FeatureResultSet: the cursor of a feature search. Not the product's code.
package com.mapinfo.midev.feature.service;

import com.mapinfo.midev.data.ICursor;

public class FeatureResultSet {
    private final ICursor cursor;

    public FeatureResultSet(ICursor cursor) {
        this.cursor = cursor;
    }

    public ICursor getCursor() {
        return cursor;
    }
}
