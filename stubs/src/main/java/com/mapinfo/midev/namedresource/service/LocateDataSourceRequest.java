// Stand-in for the engine class LocateDataSourceRequest: names the named connection whose named tables are located. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class LocateDataSourceRequest implements Serializable {
    private String namedConnectionPath;

    public String getNamedConnectionPath() {
        return namedConnectionPath;
    }

    public void setNamedConnectionPath(String namedConnectionPath) {
        this.namedConnectionPath = namedConnectionPath;
    }
}
