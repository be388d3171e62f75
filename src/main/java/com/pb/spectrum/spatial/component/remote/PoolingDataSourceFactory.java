/*
 * Implements the pooling data source factory contract by handing every request to one Tomcat-based
 * factory, which is built from the remote Java properties' database connection pool configuration.
 * All data sources it creates therefore share that one pool configuration.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.dbms.jdbc.DriverManagerConnectionDefinition;
import com.mapinfo.midev.dbms.jdbc.IDisposableDataSource;
import com.mapinfo.midev.dbms.jdbc.IPoolingDataSourceFactory;
import com.mapinfo.midev.dbms.jdbc.TomcatDataSourceFactory;
import com.mapinfo.midev.logging.Logger;
import com.mapinfo.midev.logging.LoggerFactory;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

final public class PoolingDataSourceFactory implements IPoolingDataSourceFactory {

    private final static Logger LOG = LoggerFactory.getLogger(PoolingDataSourceFactory.class);

    private final TomcatDataSourceFactory m_tomcatDataSourceFactory;

    /**
     * Instantiates a new data source factory.
     */
    public PoolingDataSourceFactory() {
        // The pool configuration is fetched once here, when the factory is constructed.
        m_tomcatDataSourceFactory = new TomcatDataSourceFactory(RemoteJavaProperties.getInstance()
                .getDatabaseConnectionPoolConfig());
        LOG.info("Init");
    }

    @Override
    public IDisposableDataSource createDataSource(String dataSourceName, DriverManagerConnectionDefinition dmcd) {
        // Passes the name and connection definition through unchanged and returns the delegate's
        // disposable data source as is.
        return m_tomcatDataSourceFactory.createDataSource(dataSourceName, dmcd);
    }
}
