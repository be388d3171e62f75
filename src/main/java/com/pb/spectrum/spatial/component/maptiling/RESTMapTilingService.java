/*
 * Exposes the map-tiling REST endpoints under /MapTilingService as JAX-RS GET resources. Each
 * handler first runs the license check against the injected LicenseFactory. It then passes its
 * path parameters, security context and Authorization header unchanged to a wrapped library
 * RESTMapTilingService built around the given IMapTilingServiceProxy. The licenseFactory field
 * stays null until its setter runs, and every handler passes that field to the check.
 */
package com.pb.spectrum.spatial.component.maptiling;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.maptiling.IMapTilingServiceProxy;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("/MapTilingService")
public final class RESTMapTilingService
{

	private com.mapinfo.midev.service.maptiling.rest.v1.RESTMapTilingService service;

	private LicenseFactory licenseFactory;

	public RESTMapTilingService(IMapTilingServiceProxy mapTilingComponentAdapter)
	{
		// The wrapped service gets the proxy and null as its second constructor argument.
		this.service = new com.mapinfo.midev.service.maptiling.rest.v1.RESTMapTilingService(mapTilingComponentAdapter, null);
	}

	public void setLicenseFactory(LicenseFactory licenseFactory){
		this.licenseFactory = licenseFactory;

	}

	/**
	 * Get list of maps
	 */
	@GET
	@Path("/mapList.{ext}")
	public Response getMaps(@PathParam("ext") String ext, @Context SecurityContext securityContext,
			@HeaderParam("Authorization") String authorizationString) {
		// The license check runs first on every endpoint, before the wrapped service is called.
		LicenseChecker.checkLicense(licenseFactory);
		return this.service.getMaps(ext, securityContext, authorizationString);
	}

	/**
	 * The mapName pattern .* also matches slashes, so a nested name such as a/b/world is captured
	 * whole before /description.{ext}.
	 */
	@GET
	@Path("/{mapName:.*}/description.{ext}")
	public Response getDescription(@PathParam("mapName") String mapName, @PathParam("ext") String ext,
			@Context SecurityContext securityContext, @HeaderParam("Authorization") String authorizationString) {
		LicenseChecker.checkLicense(licenseFactory);
		return this.service.getDescription(mapName, ext, securityContext, authorizationString);
	}

	/**
	 * Example: /world/3/5:7/tile.png gives mapName world, level 3, x 5, y 7 and ext png; all are
	 * passed on as strings, together with the raw cache-control header.
	 */
	@GET
	@Path("/{mapName:.*}/{level}/{x}:{y}/tile.{ext}")
	public Response getTile(@HeaderParam("cache-control") String cache, @PathParam("mapName") String mapName,
			@PathParam("level") String level, @PathParam("x") String x, @PathParam("y") String y,
			@PathParam("ext") String ext, @Context SecurityContext securityContext, @HeaderParam("Authorization") String authorizationString) {

		LicenseChecker.checkLicense(licenseFactory);
		return this.service.getTile(cache, mapName, level, x, y, ext, securityContext, authorizationString);

	}

	/**
	 * Clears the cache with no map named; the four clearCache routes differ only in how much path
	 * follows /clearCache.
	 */
	@GET
	@Path("/clearCache")
	@Produces(MediaType.APPLICATION_JSON)
	public Response clearTile(@Context SecurityContext securityContext,
							  @HeaderParam("Authorization") String theAuthString)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return this.service.clearTile(securityContext, theAuthString);
	}

	@GET
	@Path("/clearCache/{mapName:.*}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response clearTile(@PathParam("mapName") String mapName, @Context SecurityContext securityContext,
							  @HeaderParam("Authorization") String theAuthString)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return this.service.clearTile(mapName, securityContext, theAuthString);
	}

	/**
	 * Example: /clearCache/world/level/3 gives mapName world and level 3, with level still passed
	 * as a string.
	 */
	@GET
	@Path("/clearCache/{mapName:.*}/level/{level}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response clearTile(@PathParam("mapName") String mapName, @PathParam("level") String level,
							  @Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return this.service.clearTile(mapName, level, securityContext, theAuthString);
	}

	/**
	 * Addresses one cached tile: /clearCache/world/3/5:7.png gives level 3, x 5, y 7 and ext png.
	 */
	@GET
	@Path("/clearCache/{mapName:.*}/{level}/{x}:{y}.{ext}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response clearTile(@PathParam("mapName") String mapName, @PathParam("level") String level,
							  @PathParam("x") String x, @PathParam("y") String y, @PathParam("ext") String ext,
							  @Context SecurityContext securityContext, @HeaderParam("Authorization") String theAuthString)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return this.service.clearTile(mapName, level, x, y, ext, securityContext, theAuthString);
	}

	/**
	 * srsName has no custom pattern, so it is a single path segment without slashes.
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/bounds/{srsName}")
	public Response getBounds(@PathParam("srsName") String srsName, @Context SecurityContext securityContext,
							  @HeaderParam("Authorization") String theAuthString)
	{
		LicenseChecker.checkLicense(licenseFactory);
		return this.service.getBounds(srsName, securityContext, theAuthString);
	}
}
