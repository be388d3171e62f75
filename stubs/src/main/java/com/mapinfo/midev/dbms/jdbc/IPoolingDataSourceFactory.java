// Stand-in for the engine interface IPoolingDataSourceFactory: makes a pooled data source for a JDBC connection definition. Not the product's code.
package com.mapinfo.midev.dbms.jdbc;

public interface IPoolingDataSourceFactory {
    IDisposableDataSource createDataSource(String dataSourceName, DriverManagerConnectionDefinition definition);
}
