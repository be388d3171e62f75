// Stand-in for the engine class SearchResponse: the features a search found (a cursor over the page asked for), their
// coordinate system and how many features there are over all pages. Not the product's code.
package com.mapinfo.midev.feature.service;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.ICursor;

public class SearchResponse {
    private final ICursor cursor;
    private final CoordSys coordSys;
    private final long totalCount;

    public SearchResponse(ICursor cursor, CoordSys coordSys, long totalCount) {
        this.cursor = cursor;
        this.coordSys = coordSys;
        this.totalCount = totalCount;
    }

    public ICursor getCursor() {
        return cursor;
    }

    public CoordSys getCoordSys() {
        return coordSys;
    }

    public long getTotalCount() {
        return totalCount;
    }
}
