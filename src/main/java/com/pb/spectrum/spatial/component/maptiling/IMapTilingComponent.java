/*
 * Declares the map-tiling operations, each taking the caller's Authentication as an explicit
 * argument, except the cache-enabled query, which takes none. Tile requests carry a Properties
 * bag, while cache clearing narrows step by step from tenant to named tile, then level, then one
 * tile cell in one MIME type.
 */
package com.pb.spectrum.spatial.component.maptiling;

import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.service.maptiling.rest.operations.GetMapsOperationResponse;
import com.mapinfo.midev.service.maptiling.rest.operations.GetTileResponse;
import com.mapinfo.midev.service.maptiling.rest.v1.SrsBounds;

import java.util.Properties;

import org.springframework.security.core.Authentication;

public interface IMapTilingComponent
{

	GetMapsOperationResponse getMaps(Properties properties, Authentication auth);

	ITileDefinition getDescription(Properties properties, Authentication auth);

	GetTileResponse getTile(Properties properties, Authentication auth);

	boolean isCacheEnabled();

	boolean clearTile(String tenantID, Authentication auth);

	boolean clearTile(String tenantID, String namedTile, Authentication auth);

	boolean clearTile(String tenantID, String namedTile, int level, Authentication auth);

	/**
	 * The narrowest clear: one tile addressed by level, row and column in the given MIME type.
	 */
	boolean clearTile(String tenantID, String namedTile, int level, int row, int column, String mimeType,
					  Authentication auth);

	SrsBounds getSrsBounds(String srsName, Authentication auth);
}
