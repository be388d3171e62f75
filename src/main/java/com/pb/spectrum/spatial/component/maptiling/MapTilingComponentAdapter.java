/*
 * Adapts the IMapTilingServiceProxy interface onto an IMapTilingComponent, adding the current
 * caller's Authentication, taken from the SpatialSecurityManager, to each forwarded call. Map
 * listing and tile reads are also checked against resource permissions. The map list is filtered
 * to the maps the caller may execute, and description and tile requests check the single named map
 * first. The security manager must be set through its setter before any method except
 * isCacheEnabled runs, since the others all read it.
 */
package com.pb.spectrum.spatial.component.maptiling;

import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.service.maptiling.IMapTilingServiceProxy;
import com.mapinfo.midev.service.maptiling.rest.operations.GetMapsOperationResponse;
import com.mapinfo.midev.service.maptiling.rest.operations.GetTileResponse;
import com.mapinfo.midev.service.maptiling.rest.v1.SrsBounds;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import java.util.List;
import java.util.Properties;

import org.springframework.security.core.Authentication;

@LogExceptions
public class MapTilingComponentAdapter implements IMapTilingServiceProxy
{

	private IMapTilingComponent remoteComponent;
	private SpatialSecurityManager securityMgr;

	public MapTilingComponentAdapter(IMapTilingComponent remoteMapTilingComponent)
	{
		this.remoteComponent = remoteMapTilingComponent;
	}

	public void setSpatialSecurityManager(SpatialSecurityManager securityManager) {
		this.securityMgr = securityManager;
	}

	@Override
	public GetMapsOperationResponse getMaps(Properties properties) {
		GetMapsOperationResponse response = this.remoteComponent.getMaps(properties, getAuthentication());
		List<String> mapsList = response.getMaps();
		// An empty list is returned as received; only a non-empty list is filtered for EXECUTE
		// permission and wrapped in a new response built from the remaining names.
		if (mapsList.size() > 0) {
			mapsList = this.securityMgr.filterResourcePermission(mapsList, ProductSecurityPermission.EXECUTE);
			// rebuild the operation response
			response = new GetMapsOperationResponse(mapsList);
		}
		return response;
	}

	@Override
	public ITileDefinition getDescription(Properties properties) {
		String namedTile = getNamedTile(properties);
		// The check uses the slash-prefixed map name and runs before the remote call; when mapName
		// is absent, it receives null.
		this.securityMgr.checkResourcePermission(namedTile, ProductSecurityPermission.EXECUTE);
		return this.remoteComponent.getDescription(properties, getAuthentication());
	}

	@Override
	public GetTileResponse getTile(Properties properties) {
		String namedTile = getNamedTile(properties);
		this.securityMgr.checkResourcePermission(namedTile, ProductSecurityPermission.EXECUTE);
		return this.remoteComponent.getTile(properties, getAuthentication());
	}

	@Override
	public boolean isCacheEnabled() {
		return this.remoteComponent.isCacheEnabled();
	}

	/**
	 * Cache clearing and bounds lookups make no permission check here and only pass the caller's
	 * authentication along.
	 */
	@Override
	public boolean clearTile(String tenantID) {
		return this.remoteComponent.clearTile(tenantID, getAuthentication());
	}

	@Override
	public boolean clearTile(String tenantID, String namedTile) {
		return this.remoteComponent.clearTile(tenantID, namedTile, getAuthentication());
	}

	@Override
	public boolean clearTile(String tenantID, String namedTile, int level) {
		return this.remoteComponent.clearTile(tenantID, namedTile, level, getAuthentication());
	}

	@Override
	public boolean clearTile(String tenantID, String namedTile, int level, int row, int column, String mimeType) {
		return this.remoteComponent.clearTile(tenantID, namedTile, level, row, column, mimeType, getAuthentication());
	}

	@Override
	public SrsBounds getSrsBounds(String srsName) {
		return this.remoteComponent.getSrsBounds(srsName, getAuthentication());
	}

	/**
	 * Reads the mapName property and makes it start with a slash, so both "world" and "/world"
	 * become "/world"; a missing property yields null.
	 */
	private String getNamedTile(Properties properties) {
		String namedTile = properties.getProperty("mapName");
		if (namedTile != null) {
			namedTile = namedTile.startsWith("/") ? namedTile : "/" + namedTile;
		}
		return namedTile;
	}

	/**
	 * Asks the security manager for the caller on every call instead of keeping it in a field.
	 */
	private Authentication getAuthentication() {
		return this.securityMgr.getAuthentication();
	}

}
