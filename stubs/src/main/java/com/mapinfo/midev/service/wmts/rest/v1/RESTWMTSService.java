// Stand-in for the engine class RESTWMTSService: the REST front of the WMTS service; turns RESTful paths and key-value
// requests into calls of the proxy it is built with, and answers its content, or the cache entries as JSON. Not the
// product's code.
package com.mapinfo.midev.service.wmts.rest.v1;

import com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService;
import com.mapinfo.midev.service.wmts.IWMTSProxy;
import com.mapinfo.midev.wmts.cache.CacheInfo;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.mapinfo.midev.wmts.processor.WMTSResponse;
import com.mapinfo.midev.wms.rest.v1.RESTWMSService;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class RESTWMTSService {
    private final IWMTSProxy proxy;

    public RESTWMTSService(IWMTSProxy proxy) {
        this.proxy = proxy;
    }

    private static Response answer(WMTSResponse response) {
        return Response.ok(response.getContent(), response.getContentType()).build();
    }

    public Response anyRequest(SecurityContext securityContext, String authorization, String pathParam1, String pathParam2) {
        return answer(proxy.process(new WMTSHttpRequest(Collections.emptyMap(), pathParam1 + pathParam2)));
    }

    public Response doGet(HttpServletRequest request, SecurityContext securityContext, String authorization) {
        return answer(proxy.process(new WMTSHttpRequest(RESTWMSService.parameters(request), null)));
    }

    /** The capabilities document, named "WMTSCapabilities"; 404 for another name. */
    public Response getCapabilities(SecurityContext securityContext, String authorization, String request) {
        return "WMTSCapabilities".equalsIgnoreCase(request) ? answer(proxy.getCapabilities())
                : Response.status(Response.Status.NOT_FOUND).build();
    }

    public Response getCapabilities(SecurityContext securityContext, String authorization, String request, String format) {
        return getCapabilities(securityContext, authorization, request);
    }

    public Response getServiceConfigurationLocation(SecurityContext securityContext, String authorization) {
        return RESTMappingService.json(Collections.singletonMap("location", proxy.getConfigLocation()));
    }

    public Response getCacheInfo(SecurityContext securityContext, String authorization) {
        return RESTMappingService.json(proxy.getCacheInfo());
    }

    /** The cache entry of the layer; 404 when it has no cached tiles. */
    public Response getCacheInfo(SecurityContext securityContext, String authorization, String layerId) {
        for (CacheInfo info : proxy.getCacheInfo()) {
            if (info.getLayerId().equals(layerId) || info.getLayerId().endsWith("/" + layerId)) {
                return RESTMappingService.json(info);
            }
        }
        return Response.status(Response.Status.NOT_FOUND).build();
    }

    public Response getSimpleProfileTile(SecurityContext securityContext, String authorization, String layer,
            String tileMatrix, String tileCol, String tileRow, String formatExtension) {
        return getTile(securityContext, authorization, layer, null, null, tileMatrix, tileCol, tileRow, formatExtension);
    }

    public Response getSimpleProfileCRS84Tile(SecurityContext securityContext, String authorization, String layer,
            String tileMatrix, String tileCol, String tileRow, String formatExtension) {
        return getTile(securityContext, authorization, layer, null, "CRS:84", tileMatrix, tileCol, tileRow,
                formatExtension);
    }

    public Response getTile(SecurityContext securityContext, String authorization, String layer, String style,
            String tileMatrixSet, String tileMatrix, String tileCol, String tileRow, String formatExtension) {
        GetTileRequest request = new GetTileRequest();
        request.setLayer(layer);
        request.setStyle(style);
        request.setTileMatrixSet(tileMatrixSet);
        request.setTileMatrix(tileMatrix);
        try {
            request.setTileCol(Integer.parseInt(tileCol));
            request.setTileRow(Integer.parseInt(tileRow));
        } catch (NumberFormatException e) {
            return Response.status(Response.Status.BAD_REQUEST).entity(e.getMessage()).build();
        }
        request.setFormat(formatExtension);
        return answer(proxy.getTile(request));
    }
}
