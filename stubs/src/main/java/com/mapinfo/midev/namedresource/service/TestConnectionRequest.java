// Stand-in for the engine class TestConnectionRequest: names the named connection to test. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class TestConnectionRequest implements Serializable {
    private String connectionPath;

    public String getConnectionPath() {
        return connectionPath;
    }

    public void setConnectionPath(String connectionPath) {
        this.connectionPath = connectionPath;
    }
}
