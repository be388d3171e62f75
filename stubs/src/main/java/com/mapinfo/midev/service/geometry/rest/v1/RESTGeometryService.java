// Stand-in for the engine class RESTGeometryService: turns REST arguments into requests to the proxy it is built with, and its answers into JSON. Not the product's code.
package com.mapinfo.midev.service.geometry.rest.v1;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mapinfo.geometry.geojson.GeometryConverter;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.service.geometries.v1.Geometry;
import com.mapinfo.midev.service.geometry.v1.*;
import com.mapinfo.midev.service.geometry.ws.v1.IGeometryServiceProxy;
import com.mapinfo.midev.service.geometry.ws.v1.ServiceException;

import java.io.IOException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class RESTGeometryService {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final IGeometryServiceProxy proxy;

    public RESTGeometryService(IGeometryServiceProxy proxy) throws ServiceException {
        this.proxy = proxy;
    }

    public Response listCoordinateSystems(SecurityContext securityContext, String authorization, String code)
            throws ServiceException {
        ObjectNode json = MAPPER.createObjectNode();
        if (code == null || code.isEmpty()) {
            json.putPOJO("codeSpaces", proxy.listCodeSpaces(new ListCodeSpacesRequest()).getCodeSpace());
        } else {
            ListCoordSysByCodeSpaceRequest request = new ListCoordSysByCodeSpaceRequest();
            request.setCodeSpace(code);
            json.putPOJO("coordinateSystems", proxy.listCoordSysByCodeSpace(request).getSrsName());
        }
        return ok(json);
    }

    public Response parseWKT(String json, String authorization, SecurityContext securityContext)
            throws ServiceException {
        JsonNode wkt = read(json).get("wkt");
        if (wkt == null) {
            return badRequest("The body must hold a \"wkt\" member");
        }
        CoordSys coordSys = proxy.parseWKT(wkt.asText());
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("name", coordSys.getName());
        answer.put("srsName", coordSys.getSrsName());
        return ok(answer);
    }

    public Response doGET(String q, String destinationSrs, String geometry, String responseFormat, String point,
            SecurityContext securityContext, String authorization) throws ServiceException {
        return operate(q, destinationSrs, geometry);
    }

    public Response doPOST(String q, String destinationSrs, String responseFormat, SecurityContext securityContext,
            String authorization, String geometry) throws ServiceException {
        return operate(q, destinationSrs, geometry);
    }

    private Response operate(String q, String destinationSrs, String geoJson) throws ServiceException {
        if (geoJson == null) {
            return badRequest("A geometry is required");
        }
        Geometry geometry;
        try {
            geometry = GeometryConverter.decodeGeometry(geoJson);
        } catch (IllegalArgumentException e) {
            return badRequest(e.getMessage());
        }
        ObjectNode json = MAPPER.createObjectNode();
        if (destinationSrs != null) {
            CoordSysTransformRestRequest request = new CoordSysTransformRestRequest();
            request.setGeometry(geometry);
            request.setDestinationSrs(destinationSrs);
            return geometry(proxy.coordSysTransformREST(request).getGeometry());
        }
        String operation = q == null ? "" : q.toLowerCase();
        switch (operation) {
            case "area":
                json.put("area", proxy.area(with(new AreaRequest(), geometry)).getValue());
                return ok(json);
            case "length":
                json.put("length", proxy.length(with(new LengthRequest(), geometry)).getValue());
                return ok(json);
            case "perimeter":
                json.put("perimeter", proxy.perimeter(with(new PerimeterRequest(), geometry)).getValue());
                return ok(json);
            case "isvalid":
                json.put("valid", proxy.isGeometryValid(with(new IsGeometryValidRequest(), geometry)).isResult());
                return ok(json);
            case "envelope":
                return geometry(proxy.envelope(with(new EnvelopeRequest(), geometry)).getGeometry());
            case "convexhull":
                return geometry(proxy.convexHull(with(new ConvexHullRequest(), geometry)).getGeometry());
            case "centroid":
                return geometry(proxy.getCentroid(with(new GetCentroidRequest(), geometry)).getGeometry());
            default:
                return badRequest("Unknown operation: " + q);
        }
    }

    private static <T extends GeometryRequest> T with(T request, Geometry geometry) {
        request.setGeometry(geometry);
        return request;
    }

    private static Response geometry(Geometry geometry) {
        return Response.ok(GeometryConverter.encodeGeometry(geometry), MediaType.APPLICATION_JSON_TYPE).build();
    }

    private static JsonNode read(String json) {
        try {
            return MAPPER.readTree(json == null ? "{}" : json);
        } catch (IOException e) {
            return MAPPER.createObjectNode();
        }
    }

    private static Response ok(JsonNode json) {
        return Response.ok(json.toString(), MediaType.APPLICATION_JSON_TYPE).build();
    }

    private static Response badRequest(String message) {
        ObjectNode json = MAPPER.createObjectNode();
        json.put("message", message);
        return Response.status(Response.Status.BAD_REQUEST).entity(json.toString()).type(MediaType.APPLICATION_JSON_TYPE).build();
    }
}
