// Stand-in for the engine class JSONUtilities: a JSON response {"message": ...} with the given status. Not the product's code.
package com.mapinfo.midev.json;

import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public final class JSONUtilities {
    private JSONUtilities() {
    }

    public static Response createJsonResponse(Response.Status status, String message) {
        String json = ObjectMapperFactory.defaultInstance().createObjectNode().put("message", message).toString();
        return Response.status(status).type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
    }
}
