// Stand-in for the engine class UseConnectionResult: whether a named table now uses another named connection, or why not. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class UseConnectionResult implements Serializable {
    private final String tablePath;
    private final boolean updated;
    private final String message;

    public UseConnectionResult(String tablePath, boolean updated, String message) {
        this.tablePath = tablePath;
        this.updated = updated;
        this.message = message;
    }

    public String getTablePath() {
        return tablePath;
    }

    public boolean isUpdated() {
        return updated;
    }

    public String getMessage() {
        return message;
    }
}
