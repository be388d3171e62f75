// Stand-in for the engine interface IWMTSProxy: the WMTS service and its tile cache. Not the product's code.
package com.mapinfo.midev.service.wmts;

import com.mapinfo.midev.service.wmts.rest.v1.WMTSHttpRequest;
import com.mapinfo.midev.wmts.cache.CacheInfo;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.mapinfo.midev.wmts.processor.WMTSResponse;

import java.util.ArrayList;

public interface IWMTSProxy {
    WMTSResponse getCapabilities();

    WMTSResponse getTile(GetTileRequest request);

    WMTSResponse process(WMTSHttpRequest request);

    String getConfigLocation();

    /** Clears the cached tiles of a layer, or of all layers for a null or empty identifier. */
    void clearCache(String identifier);

    String getCacheRootPath();

    ArrayList<CacheInfo> getCacheInfo();
}
