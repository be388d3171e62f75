// Stand-in for the engine class TomcatDataSourceFactory: a tomcat-jdbc connection pool per data source, with the pool
// settings it was made with, the definition's URL and driver properties (user, password...), and the data source's name. Not the product's code.
package com.mapinfo.midev.dbms.jdbc;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolConfiguration;
import org.apache.tomcat.jdbc.pool.PoolProperties;

public class TomcatDataSourceFactory implements IPoolingDataSourceFactory {
    private final PoolProperties configuration;

    public TomcatDataSourceFactory(PoolProperties configuration) {
        this.configuration = configuration;
    }

    @Override
    public IDisposableDataSource createDataSource(String dataSourceName, DriverManagerConnectionDefinition definition) {
        PoolProperties properties = SerializationUtils.clone(configuration);
        properties.setName(dataSourceName);
        properties.setUrl(definition.getUrl());
        properties.setDbProperties(definition.getProperties());
        return new PooledDataSource(properties);
    }

    private static final class PooledDataSource extends DataSource implements IDisposableDataSource {
        PooledDataSource(PoolConfiguration properties) {
            super(properties);
        }

        @Override
        public void dispose() {
            close(true);
        }
    }
}
