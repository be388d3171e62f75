// Stand-in for the engine class DriverManagerConnectionDefinition: a JDBC URL and driver properties for java.sql.DriverManager. Not the product's code.
package com.mapinfo.midev.dbms.jdbc;

import java.util.Properties;

public class DriverManagerConnectionDefinition implements IJDBCConnectionDefinition {
    private final String url;
    private final Properties properties;

    public DriverManagerConnectionDefinition(String url, Properties properties) {
        this.url = url;
        this.properties = properties;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Properties getProperties() {
        return properties;
    }
}
