/*
 * Serves tile requests through a MapTilingServiceProxy built once from the map-tiling
 * configuration file, after the constructor picks a tile cache implementation. Each authenticated
 * method first puts the caller's Authentication into Spring's SecurityContextHolder for the
 * current thread. It then delegates to the proxy with the remaining arguments, so code the proxy
 * runs on that thread sees the caller. The chosen cache is handed to the static TileCacheFactory,
 * not to the proxy, so it is a process-wide setting.
 */
package com.pb.spectrum.spatial.component.maptiling;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.configuration.NamedConfigurationManager;
import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.maptiling.configuration.IMapTilingConfiguration;
import com.mapinfo.midev.service.maptiling.MapTilingServiceProxy;
import com.mapinfo.midev.service.maptiling.cache.ITileCache;
import com.mapinfo.midev.service.maptiling.cache.TileCacheFactory;
import com.mapinfo.midev.service.maptiling.cache.impl.FileSystemTileCache;
import com.mapinfo.midev.service.maptiling.rest.operations.GetMapsOperationResponse;
import com.mapinfo.midev.service.maptiling.rest.operations.GetTileResponse;
import com.mapinfo.midev.service.maptiling.rest.v1.SrsBounds;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;
import com.pb.spectrum.spatial.common.SpatialServiceType;
import com.pb.spectrum.spatial.common.admin.IAdministration;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class MapTilingComponent implements IMapTilingComponent, IAdministration
{

	private static final Logger LOGGER = LoggerFactory.getLogger(MapTilingComponent.class);
	private final MapTilingServiceProxy serviceProxy;

	public MapTilingComponent() {
		// The returned instance is discarded; only the static config-file lookup on the next line
		// supplies a value.
		RemoteJavaProperties.getInstance();
		String configFile = RemoteJavaProperties.getMapTilingConfigFile();
		// Raw cast from NamedConfigurationManager to the generic IConfigurationManager type,
		// giving an unchecked conversion.
		IConfigurationManager<IMapTilingConfiguration> configurationManager = (IConfigurationManager) new NamedConfigurationManager(
				configFile);
		this.serviceProxy = new MapTilingServiceProxy(configurationManager);
		ITileCache tileCache = null;
		// The system property maptiling.tilecache.class names an ITileCache class, created through
		// this class's loader with its no-argument constructor; when the property is unset, the
		// file-system cache is used.
		if (System.getProperty("maptiling.tilecache.class") != null) {
			try {
				tileCache = (ITileCache) this.getClass().getClassLoader().loadClass(System.getProperty("maptiling.tilecache.class"))
						.newInstance();
			} catch (Exception exp) {
				// Any failure falls back to the file-system cache instead of failing construction:
				// a missing class, an instantiation error, or a ClassCastException when the class
				// is not an ITileCache.
				LOGGER.warn("Failed to load tile cache class, use default instead - " + exp.getMessage(), exp);
				tileCache = new FileSystemTileCache();
			}
		} else {
			tileCache = new FileSystemTileCache();
		}
		LOGGER.info("Loaded tile cache class - " + tileCache);
		// Stored through the static factory setter, not passed to the proxy instance built above.
		TileCacheFactory.setTileCache(tileCache);
	}

	@Override
	public GetMapsOperationResponse getMaps(Properties properties, Authentication auth) {
		// Installs the caller on the current thread's security context before delegating; every
		// authenticated method below follows the same two steps.
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.getMaps(properties);
	}

	@Override
	public ITileDefinition getDescription(Properties properties, Authentication auth) {
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.getDescription(properties);
	}

	@Override
	public GetTileResponse getTile(Properties properties, Authentication auth) {
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.getTile(properties);
	}

	@Override
	public boolean isCacheEnabled() {
		// The only operation here that sets no authentication before delegating.
		return this.serviceProxy.isCacheEnabled();
	}

	@Override
	public boolean clearTile(String tenantID, Authentication auth) {
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.clearTile(tenantID);
	}

	@Override
	public boolean clearTile(String tenantID, String namedTile, Authentication auth) {
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.clearTile(tenantID, namedTile);
	}

	@Override
	public boolean clearTile(String tenantID, String namedTile, int level, Authentication auth) {
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.clearTile(tenantID, namedTile, level);
	}

	@Override
	public boolean clearTile(String tenantID, String namedTile, int level, int row, int column, String mimeType,
			Authentication auth) {
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.clearTile(tenantID, namedTile, level, row, column, mimeType);
	}

	@Override
	public SrsBounds getSrsBounds(String srsName, Authentication auth) {
		SecurityContextHolder.getContext().setAuthentication(auth);
		return this.serviceProxy.getSrsBounds(srsName);
	}

	/**
	 * Ignores the service argument and always forwards null to the proxy's requireInitialization.
	 */
	public void requireInitialization(SpatialServiceType service) {
		serviceProxy.requireInitialization(null);
	}
}
