// Stand-in for the engine class MRRCacheProxy: closes the native handles of cached MRR rasters; the stand-in engine reads no
// MRR rasters, so it holds none and there is nothing to close. Not the product's code.
package com.mapinfo.midev.raster.mrr.jmx;

public class MRRCacheProxy implements IMRRCacheProxy {
    @Override
    public void closeNativeHandles() {
    }
}
