// Stand-in for the engine interface IMRRCacheProxy: closes the cached native handles of MRR rasters. Not the product's code.
package com.mapinfo.midev.raster.mrr.jmx;

public interface IMRRCacheProxy {
    void closeNativeHandles();
}
