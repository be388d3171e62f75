// Stand-in for the engine class DataServiceRuntimeException: a failed data upload and the HTTP status it answers with. Not the product's code.
package com.mapinfo.midev.service.data;

import javax.ws.rs.core.Response;

public class DataServiceRuntimeException extends RuntimeException {
    private final Response.Status status;

    public DataServiceRuntimeException(String message, Response.Status status) {
        super(message);
        this.status = status;
    }

    public Response.Status getStatus() {
        return status;
    }
}
