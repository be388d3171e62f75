/*
 * Declares manager operations that turn Properties into byte-array definitions for named tables,
 * tiles and connections, read such byte arrays back into Properties, build or update named maps,
 * and check connections, queries and XY columns. The constants name property keys; an
 * Authentication is passed only to isXYPossible and the three add methods.
 */
package com.pb.spectrum.spatial.component.manager;

import java.util.ArrayList;
import java.util.Properties;

import org.springframework.security.core.Authentication;

public interface IManagerServiceComponent {


    /**
     * The connectionType key pairs with the value jdbc, and the jdbc.connection.* keys give URL,
     * user name, password and database type; the namedTable.* keys name a table type, a connection
     * name, a TAB or SHP file name, or a view query.
     */
    public static final String CONNECTION_TYPE_KEY = "connectionType";
    public static final String JDBC_CONNECTION_TYPE = "jdbc";
    public static final String NAMED_TABLE_TYPE_KEY = "namedTable.type";
    public static final String NAMED_TABLE_DB_CONNECTION_NAME_KEY = "namedTable.db.connectionName";
    public static final String PROP_CONNECTION_URL = "jdbc.connection.url";
    public static final String PROP_CONNECTION_USER = "jdbc.connection.username";
    public static final String PROP_CONNECTION_PWD = "jdbc.connection.password";
    public static final String PROP_CONNECTION_DBTYPE = "jdbc.connection.dbType";
    public static final String NAMED_TABLE_TAB_FILENAME_KEY = "namedTable.tab.filename";
    public static final String NAMED_TABLE_SHP_FILENAME_KEY = "namedTable.shp.filename";
    public static final String NAMED_TABLE_VIEW_QUERY_KEY = "namedTable.view.query";

    /**
     * Checks whether X and Y columns can be found for a table.
     *
     * @param props : properties used to find the X and Y columns
     * @param tabProps : properties of the table
	 * @param authentication: authentication object
     */
    int isXYPossible(Properties props, Properties tabProps, Authentication authentication) ;

    byte[] addNamedTable(String tabName, Properties props, Properties tabProps, Authentication authentication) ;

    byte[] addNamedTile(String tileName, Properties props, Authentication authentication) ;

    byte[] addNamedConnection(String connectionName, Properties props, Authentication authentication) ;

    void testConnectionDefinition(Properties connectionProperties);

	/**
	 * These readers take byte arrays of the kind the add methods return and give back Properties;
	 * the two DataSourceDefinitionSet methods also take a file name.
	 */
	Properties toPropertiesFromDataSourceDefinition(byte[] dsd);

	Properties toPropertiesFromNamedTile(byte[] namedTile);

	Properties toPropertiesFromNamedConnection(byte[] namedConnection);

	ArrayList<String> getFileNameFromDataSourceDefinitionSet(byte[] dsd, String fileName);

	Properties getPropertiesFromDataSourceDefinitionSet(byte[] dsd, String fileName);

	ArrayList<String> getNamedDataSourceDefinitionRef(byte[] namedMap);

	/**
	 * Both map methods take a named-map byte array plus Properties and return a byte array.
	 */
	byte[] createNamedMap(byte[] namedMap, Properties props);

	byte[] updateNamedMap(byte[] namedMap, Properties props);

	void validateQuery(String query);

    Properties toJdbcProperties(Properties props);

    String getJdbcUrl(Properties props);

}
