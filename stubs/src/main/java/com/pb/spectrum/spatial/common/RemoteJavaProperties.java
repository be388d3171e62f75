// Stand-in for the shared-library class RemoteJavaProperties: the configuration locations of the remote component (repository
// paths), and its pool settings: the file handle pools' from the system properties spatial.fileHandlePool.<key> (enabled,
// default true, and the FileChannelPoolConfig keys), the database connection pools' from spatial.jdbcPool.<key> (maxActive,
// maxIdle, minIdle, maxWait, validationQuery; tomcat-jdbc defaults). Not the product's code.
package com.pb.spectrum.spatial.common;

import java.util.Properties;

import org.apache.tomcat.jdbc.pool.PoolProperties;

public final class RemoteJavaProperties {
    private static final RemoteJavaProperties INSTANCE = new RemoteJavaProperties();

    private RemoteJavaProperties() {
    }

    public static RemoteJavaProperties getInstance() {
        return INSTANCE;
    }

    public static String getFeatureConfigFile() {
        return "/Configuration/FeatureConfiguration";
    }

    public static String getMappingConfigFile() {
        return "/Configuration/MappingConfiguration";
    }

    public static String getMapTilingConfigFile() {
        return "/Configuration/MapTilingConfiguration";
    }

    public static String getWMSConfigFile() {
        return "/Configuration/WMSConfiguration";
    }

    public static String getWFSConfigFile() {
        return "/Configuration/WFSConfiguration";
    }

    public static String getWMTSConfigFile() {
        return "/Configuration/WMTSConfiguration";
    }

    public static Properties getFileHandlerPoolConfig() {
        Properties config = new Properties();
        config.setProperty("enabled", "true");
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("spatial.fileHandlePool.")) {
                config.setProperty(key.substring("spatial.fileHandlePool.".length()), System.getProperty(key));
            }
        }
        return config;
    }

    public static PoolProperties getDatabaseConnectionPoolConfig() {
        PoolProperties config = new PoolProperties();
        config.setMaxActive(Integer.getInteger("spatial.jdbcPool.maxActive", config.getMaxActive()));
        config.setMaxIdle(Integer.getInteger("spatial.jdbcPool.maxIdle", config.getMaxIdle()));
        config.setMinIdle(Integer.getInteger("spatial.jdbcPool.minIdle", config.getMinIdle()));
        config.setMaxWait(Integer.getInteger("spatial.jdbcPool.maxWait", config.getMaxWait()));
        config.setValidationQuery(System.getProperty("spatial.jdbcPool.validationQuery"));
        return config;
    }
}
