// Stand-in for the engine class DriverManagerConnectionProvider: opens a new JDBC connection with java.sql.DriverManager. Not the product's code.
package com.mapinfo.midev.dbms.jdbc;

import com.mapinfo.midev.util.MapInfoRuntimeException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DriverManagerConnectionProvider {
    private final IJDBCConnectionDefinition definition;

    public DriverManagerConnectionProvider(IJDBCConnectionDefinition definition) {
        this.definition = definition;
    }

    public Connection obtainConnection() {
        try {
            return DriverManager.getConnection(definition.getUrl(), definition.getProperties());
        } catch (SQLException e) {
            throw new MapInfoRuntimeException("Cannot connect to " + definition.getUrl() + ": " + e.getMessage(), e);
        }
    }
}
