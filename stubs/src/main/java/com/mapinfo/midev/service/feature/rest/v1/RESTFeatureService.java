// Stand-in for the engine class RESTFeatureService: turns REST arguments into requests to the proxy it is built with, and
// its answers into JSON responses (features to write come as a GeoJSON feature collection: "id" the key, "properties"
// the attributes, "geometry" the default geometry). Not the product's code.
package com.mapinfo.midev.service.feature.rest.v1;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.geometry.geojson.GeometryConverter;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.json.BoundParameterUnmarshaller2;
import com.mapinfo.midev.json.JSONUtilities;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.feature.ListTableNamesRequest;
import com.mapinfo.midev.service.feature.response.json.bean.ModifyFeaturesBySQLRequest;
import com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteByPrimaryKeyRequest;
import com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesRequest;
import com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.Attribute;
import com.mapinfo.midev.service.feature.v1.Feature;
import com.mapinfo.midev.service.feature.v1.FeaturesRequest;
import com.mapinfo.midev.service.feature.ws.v1.IFeatureServiceProxy;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class RESTFeatureService {
    private static final ObjectMapper MAPPER = ObjectMapperFactory.defaultInstance();
    private final IFeatureServiceProxy proxy;

    public RESTFeatureService(IFeatureServiceProxy proxy) {
        this.proxy = proxy;
    }

    /** {"Tables": [paths]}, of the table type named (NATIVE, SHAPE, JDBC or VIEW) or of all. */
    public Response listTableNames(String locale, String tableType, SecurityContext securityContext, String authorization)
            throws ServiceException {
        TableType type;
        try {
            type = tableType == null || tableType.isEmpty() ? null : TableType.fromValue(tableType);
        } catch (IllegalArgumentException e) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Unknown table type: " + tableType);
        }
        return ok(json("Tables", tables(locale, type)));
    }

    /** {"TablesTotalCount": n}. */
    public Response tablesTotalCount(String locale, SecurityContext securityContext, String authorization) throws ServiceException {
        return ok(json("TablesTotalCount", tables(locale, null).size()));
    }

    /** The table paths as a JSON array. */
    public Response listTableNamesOld(SecurityContext securityContext, String authorization) throws ServiceException {
        return ok(tables(null, null));
    }

    /** Inserts (action "insert", the default) or updates (action "update") the features of the GeoJSON body. */
    public Response modifyFeatures(String tableName, String action, Integer commitInterval, String locale,
            SecurityContext securityContext, String authorization, String json) throws ServiceException {
        FeaturesRequest request = "update".equalsIgnoreCase(action) ? new UpdateFeaturesRequest()
                : action == null || "insert".equalsIgnoreCase(action) ? new InsertFeaturesRequest() : null;
        if (request == null) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Unknown action: " + action);
        }
        request.setTable(tableName);
        request.setLocale(locale);
        try {
            for (JsonNode item : MAPPER.readTree(json).path("features")) {
                request.getFeature().add(feature(item));
            }
        } catch (IOException | RuntimeException e) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Not a GeoJSON feature collection: " + e.getMessage());
        }
        return ok(request instanceof UpdateFeaturesRequest ? proxy.updateFeatures((UpdateFeaturesRequest) request)
                : proxy.insertFeatures((InsertFeaturesRequest) request));
    }

    public Response deleteByPrimaryKey(String tableName, String key, Integer commitInterval, String locale,
            SecurityContext securityContext, String authorization) throws ServiceException {
        DeleteByPrimaryKeyRequest request = new DeleteByPrimaryKeyRequest();
        request.setTable(tableName);
        request.setLocale(locale);
        request.getKey().add(key);
        return ok(proxy.deleteByPrimaryKey(request));
    }

    /**
     * Runs an MI SQL update, delete or insert (by which of those parameters is given); the statement is q, else the
     * parameter's value; json holds the bound parameters.
     */
    public Response modifyFeatures(String update, String delete, String insert, String query, String page, String pageLength,
            String locale, SecurityContext securityContext, String authorization, String json) throws ServiceException {
        String given = notEmpty(update) ? update : notEmpty(delete) ? delete : insert;
        ModifyFeaturesBySQLRequest request = new ModifyFeaturesBySQLRequest();
        request.setQuery(notEmpty(query) ? query : given);
        request.setLocale(locale);
        try {
            request.setBoundParameters(BoundParameterUnmarshaller2.parse(json));
        } catch (RuntimeException e) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Bad bound parameters: " + e.getMessage());
        }
        return ok(notEmpty(update) ? proxy.updateBySQL(request) : notEmpty(delete) ? proxy.deleteBySQL(request)
                : proxy.insertBySQL(request));
    }

    /** {"Table": "/t", "FeaturesTotalCount": n}: all features, or (q=searchAtPoint) those at the point. */
    public Response getFeaturesCount(String tableName, String query, String point, String tolerance, String geometryAttributeName,
            String locale, SecurityContext securityContext, String authorization) throws ServiceException {
        long count;
        if (!notEmpty(query)) {
            count = proxy.getFeatureCount(tableName, locale);
        } else if (QueryTypes.fromValue(query) == QueryTypes.SEARCH_AT_POINT) {
            if (point == null) {
                throw new IllegalArgumentException("point parameter must be specified.");
            }
            count = proxy.searchAtPointCount(tableName, geometryAttributeName, point, tolerance, locale);
        } else {
            throw new IllegalArgumentException("q=" + query + " is not supported for a count.");
        }
        Map<String, Object> json = json("Table", "/" + tableName.replaceFirst("^/", ""));
        json.put("FeaturesTotalCount", count);
        return ok(json);
    }

    /** {"location": the feature configuration's location}. */
    public Response getServiceConfigurationLocation(SecurityContext securityContext, String authorization) {
        return ok(json("location", proxy.getConfigLocation()));
    }

    public Response generateNamedTableRanges(String tableName, String expression, String type, int numRanges, double roundBy,
            String quantileExpression, boolean ignoreZero, String locale, SecurityContext securityContext, String authorization)
            throws ServiceException {
        CalculateRangeNamedTableRequest request = new CalculateRangeNamedTableRequest();
        request.setTableName(tableName);
        request.setExpression(expression);
        request.setType(type);
        request.setNumRanges(numRanges);
        request.setRoundBy(roundBy);
        request.setIgnoreZero(ignoreZero);
        request.setLocale(locale);
        return ok(proxy.getNamedTableRanges(request));
    }

    private List<String> tables(String locale, TableType type) throws ServiceException {
        ListTableNamesRequest request = new ListTableNamesRequest();
        request.setLocale(locale);
        request.setTableType(type);
        return proxy.listTableNamesRest(request).getTables();
    }

    private static Feature feature(JsonNode item) {
        Feature feature = new Feature();
        feature.setKey(item.hasNonNull("id") ? item.get("id").asText() : null);
        for (Iterator<Map.Entry<String, JsonNode>> it = item.path("properties").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> property = it.next();
            Attribute attribute = new Attribute();
            attribute.setName(property.getKey());
            attribute.setValue(property.getValue().isNull() ? null : property.getValue().asText());
            feature.getAttribute().add(attribute);
        }
        feature.setGeometry(item.hasNonNull("geometry") ? GeometryConverter.decodeGeometry(item.get("geometry").toString()) : null);
        return feature;
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private static Map<String, Object> json(String name, Object value) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put(name, value);
        return json;
    }

    private static Response ok(Object answer) {
        try {
            return Response.ok(MAPPER.writeValueAsString(answer), MediaType.APPLICATION_JSON_TYPE).build();
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
