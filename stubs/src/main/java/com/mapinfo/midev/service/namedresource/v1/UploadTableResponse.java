// Stand-in for the engine class UploadTableResponse: the id under which the status of a table upload is kept. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class UploadTableResponse implements Serializable {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
