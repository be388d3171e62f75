// Stand-in for the engine class DataSourceNamespace: the schema of a database table. Not the product's code.
package com.mapinfo.midev.data;

public class DataSourceNamespace {
    private final String schema;

    public DataSourceNamespace(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }
}
