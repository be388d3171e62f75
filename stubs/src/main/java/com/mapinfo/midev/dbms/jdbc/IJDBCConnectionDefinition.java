// Stand-in for the engine interface IJDBCConnectionDefinition: a JDBC URL with its driver properties. Not the product's code.
package com.mapinfo.midev.dbms.jdbc;

import java.util.Properties;

public interface IJDBCConnectionDefinition {
    String getUrl();

    Properties getProperties();
}
