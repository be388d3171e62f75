// Stand-in for the engine class RESTMapTilingService: the REST front of the map tiling service; turns path arguments into
// calls of the proxy it is built with (tiles of its tenant), and the answers into JSON or images (400 for invalid
// arguments, 404 for an unknown named tile). Not the product's code.
package com.mapinfo.midev.service.maptiling.rest.v1;

import com.mapinfo.midev.repository.PathNotFoundException;
import com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService;
import com.mapinfo.midev.service.maptiling.IMapTilingServiceProxy;
import com.mapinfo.midev.service.maptiling.rest.operations.GetTileResponse;

import java.util.Collections;
import java.util.Properties;
import java.util.function.Supplier;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class RESTMapTilingService {
    private final IMapTilingServiceProxy proxy;
    private final String tenantID;

    /** The tenant may be null: the service's default tenant. */
    public RESTMapTilingService(IMapTilingServiceProxy proxy, String tenantID) {
        this.proxy = proxy;
        this.tenantID = tenantID;
    }

    private static Response call(Supplier<Object> call) {
        try {
            Object answer = call.get();
            if (answer instanceof GetTileResponse) {
                GetTileResponse tile = (GetTileResponse) answer;
                return Response.ok(tile.getTile(), tile.getMimeType()).build();
            }
            return RESTMappingService.json(answer);
        } catch (PathNotFoundException e) {
            return Response.status(Response.Status.NOT_FOUND).entity(e.getMessage()).build();
        } catch (IllegalArgumentException e) {
            return Response.status(Response.Status.BAD_REQUEST).entity(e.getMessage()).build();
        }
    }

    private static Response json(String ext, Supplier<Object> call) {
        return "json".equalsIgnoreCase(ext) ? call(call)
                : Response.status(Response.Status.BAD_REQUEST).entity("Unsupported representation " + ext).build();
    }

    public Response getMaps(String ext, SecurityContext securityContext, String authorization) {
        return json(ext, () -> Collections.singletonMap("maps", proxy.getMaps(new Properties()).getMaps()));
    }

    public Response getDescription(String mapName, String ext, SecurityContext securityContext, String authorization) {
        Properties properties = new Properties();
        properties.setProperty("mapName", mapName);
        return json(ext, () -> proxy.getDescription(properties));
    }

    public Response getTile(String cacheControl, String mapName, String level, String x, String y, String ext,
            SecurityContext securityContext, String authorization) {
        Properties properties = new Properties();
        properties.setProperty("mapName", mapName);
        properties.setProperty("level", level);
        properties.setProperty("x", x);
        properties.setProperty("y", y);
        properties.setProperty("format", ext);
        if (tenantID != null) {
            properties.setProperty("tenantID", tenantID);
        }
        return call(() -> proxy.getTile(properties));
    }

    private static Response cleared(Supplier<Object> call) {
        return call(() -> Collections.singletonMap("cleared", call.get()));
    }

    public Response clearTile(SecurityContext securityContext, String authorization) {
        return cleared(() -> proxy.clearTile(tenantID));
    }

    public Response clearTile(String mapName, SecurityContext securityContext, String authorization) {
        return cleared(() -> proxy.clearTile(tenantID, mapName));
    }

    public Response clearTile(String mapName, String level, SecurityContext securityContext, String authorization) {
        return cleared(() -> proxy.clearTile(tenantID, mapName, Integer.parseInt(level)));
    }

    public Response clearTile(String mapName, String level, String x, String y, String ext, SecurityContext securityContext,
            String authorization) {
        return cleared(() -> proxy.clearTile(tenantID, mapName, Integer.parseInt(level), Integer.parseInt(y),
                Integer.parseInt(x), ext));
    }

    public Response getBounds(String srsName, SecurityContext securityContext, String authorization) {
        return call(() -> proxy.getSrsBounds(srsName));
    }
}
