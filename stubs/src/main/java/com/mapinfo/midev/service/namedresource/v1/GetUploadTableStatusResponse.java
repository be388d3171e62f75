// Stand-in for the engine class GetUploadTableStatusResponse: the status of a table upload (Completed or Failed), its message and the rows copied. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

public class GetUploadTableStatusResponse implements Serializable {
    private String status;
    private String message;
    private long rowCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }
}
