// Stand-in for the engine class GetUploadTableStatusRequest: asks for the status of the table upload with this id. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class GetUploadTableStatusRequest implements Serializable {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
