// Stand-in for the engine class CausedByExceptionConverter: JAX-RS mapper of an exception type to a JSON error response
// ({"message": ...}, status from getStatus). Not the product's code.
package com.mapinfo.midev.converters;

import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class CausedByExceptionConverter<T extends Exception> implements ExceptionMapper<T> {
    private final Class<T> causeClass;

    public CausedByExceptionConverter(Class<T> causeClass) {
        this.causeClass = causeClass;
    }

    @Override
    public Response toResponse(T exception) {
        String json = ObjectMapperFactory.defaultInstance().valueToTree(convertBaseExceptionToJson(exception)).toString();
        return Response.status(getStatus(exception)).type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
    }

    protected Response.Status getStatus(Exception exception) {
        return Response.Status.INTERNAL_SERVER_ERROR;
    }

    protected Map<String, Object> convertBaseExceptionToJson(Exception exception) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("message", exception.getMessage());
        return json;
    }

    /** The exception itself or its first cause of the converter's type, or null. */
    protected T getNestedCause(Exception exception) {
        for (Throwable t = exception; t != null; t = t.getCause()) {
            if (causeClass.isInstance(t)) {
                return causeClass.cast(t);
            }
        }
        return null;
    }
}
