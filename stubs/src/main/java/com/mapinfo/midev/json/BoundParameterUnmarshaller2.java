// Stand-in for the engine class BoundParameterUnmarshaller2: reads MI SQL bound parameters from JSON, an array of
// {"name": "@p", "value": v} where v is a number, boolean, text or GeoJSON geometry. Not the product's code.
package com.mapinfo.midev.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.mapinfo.geometry.geojson.GeometryConverter;
import com.mapinfo.midev.feature.impl.AllType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.feature.util.FeatureServiceUtilities;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public final class BoundParameterUnmarshaller2 {
    private BoundParameterUnmarshaller2() {
    }

    /** The parameters of the JSON array; none for null or empty text. */
    public static List<BoundParameter> parse(String json) {
        List<BoundParameter> parameters = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return parameters;
        }
        try {
            for (JsonNode parameter : ObjectMapperFactory.defaultInstance().readTree(json)) {
                parameters.add(new BoundParameter(parameter.path("name").asText(), value(parameter.path("value"))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return parameters;
    }

    private static AllType value(JsonNode value) {
        if (value.isObject()) {
            return new AllType(FeatureServiceUtilities.toFeatureGeometry(GeometryConverter.decodeGeometry(value.toString())));
        } else if (value.isBoolean()) {
            return new AllType(value.booleanValue());
        } else if (value.isInt()) {
            return new AllType(value.intValue());
        } else if (value.isIntegralNumber()) {
            return new AllType(value.longValue());
        } else if (value.isNumber()) {
            return new AllType(value.doubleValue());
        }
        return value.isNull() || value.isMissingNode() ? new AllType() : new AllType(value.asText());
    }
}
