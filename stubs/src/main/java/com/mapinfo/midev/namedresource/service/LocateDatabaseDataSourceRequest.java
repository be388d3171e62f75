// Stand-in for the engine class LocateDatabaseDataSourceRequest: names the named connection whose database tables are located. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class LocateDatabaseDataSourceRequest implements Serializable {
    private String namedConnectionPath;

    public String getNamedConnectionPath() {
        return namedConnectionPath;
    }

    public void setNamedConnectionPath(String namedConnectionPath) {
        this.namedConnectionPath = namedConnectionPath;
    }
}
