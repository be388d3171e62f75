// Stand-in for the engine class LocateDatabaseDataSourceResponse: the tables (schema.table) of a named connection's database. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocateDatabaseDataSourceResponse implements Serializable {
    private final List<String> tables = new ArrayList<>();

    public List<String> getTables() {
        return tables;
    }
}
