// Stand-in for the engine interface IDisposableDataSource: a JDBC data source whose resources (pooled connections) are
// released by dispose(). Not the product's code.
package com.mapinfo.midev.dbms.jdbc;

import javax.sql.DataSource;

public interface IDisposableDataSource extends DataSource {
    void dispose();
}
