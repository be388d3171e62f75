// Stand-in for the engine class TileCacheFactory: holds the tile cache the map tiling service uses (none: no caching).
// Not the product's code.
package com.mapinfo.midev.service.maptiling.cache;

public final class TileCacheFactory {
    private static volatile ITileCache tileCache;

    private TileCacheFactory() {
    }

    public static ITileCache getTileCache() {
        return tileCache;
    }

    public static void setTileCache(ITileCache cache) {
        tileCache = cache;
    }
}
