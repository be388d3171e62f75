// Stand-in for the engine interface IMapTilingServiceProxy: the map tiling service's operations. Properties keys: mapName
// (named tile path), level, x, y (tile column and row, from 1), format (MIME type or extension), tenantID. Not the product's
// code.
package com.mapinfo.midev.service.maptiling;

import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.service.maptiling.rest.operations.GetMapsOperationResponse;
import com.mapinfo.midev.service.maptiling.rest.operations.GetTileResponse;
import com.mapinfo.midev.service.maptiling.rest.v1.SrsBounds;

import java.util.Properties;

public interface IMapTilingServiceProxy {
    GetMapsOperationResponse getMaps(Properties properties);

    ITileDefinition getDescription(Properties properties);

    GetTileResponse getTile(Properties properties);

    boolean isCacheEnabled();

    boolean clearTile(String tenantID);

    boolean clearTile(String tenantID, String namedTile);

    boolean clearTile(String tenantID, String namedTile, int level);

    boolean clearTile(String tenantID, String namedTile, int level, int row, int column, String mimeType);

    SrsBounds getSrsBounds(String srsName);
}
