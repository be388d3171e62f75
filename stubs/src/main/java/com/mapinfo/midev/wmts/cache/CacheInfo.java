// Stand-in for the engine class CacheInfo: the cached tiles of a WMTS layer (count and bytes). Not the product's code.
package com.mapinfo.midev.wmts.cache;

import java.io.Serializable;

public class CacheInfo implements Serializable {
    private final String layerId;
    private final int tileCount;
    private final long size;

    public CacheInfo(String layerId, int tileCount, long size) {
        this.layerId = layerId;
        this.tileCount = tileCount;
        this.size = size;
    }

    public String getLayerId() {
        return layerId;
    }

    public int getTileCount() {
        return tileCount;
    }

    public long getSize() {
        return size;
    }
}
