// Stand-in for the engine class RESTUtils: helpers of the REST services (the bound parameters of a request body).
// Not the product's code.
package com.mapinfo.midev.service.namedresource.rest.v1;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class RESTUtils {
    private RESTUtils() {
    }

    /** The body's "params" member (the MI SQL bound parameters) as JSON text, or null when it has none. */
    public static String extractBoundParameters(ObjectMapper mapper, JsonNode body) {
        JsonNode parameters = body.get("params");
        return parameters == null || parameters.isNull() ? null : parameters.toString();
    }
}
