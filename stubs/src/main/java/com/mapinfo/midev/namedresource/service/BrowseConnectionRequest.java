// Stand-in for the engine class BrowseConnectionRequest: names the named connection whose database is browsed. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class BrowseConnectionRequest implements Serializable {
    private String connectionPath;

    public String getConnectionPath() {
        return connectionPath;
    }

    public void setConnectionPath(String connectionPath) {
        this.connectionPath = connectionPath;
    }
}
