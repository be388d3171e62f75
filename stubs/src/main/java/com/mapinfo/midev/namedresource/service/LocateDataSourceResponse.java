// Stand-in for the engine class LocateDataSourceResponse: the named tables that use a named connection. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocateDataSourceResponse implements Serializable {
    private final List<String> namedTables = new ArrayList<>();

    public List<String> getNamedTables() {
        return namedTables;
    }
}
