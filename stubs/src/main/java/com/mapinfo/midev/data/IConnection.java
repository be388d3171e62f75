// Stand-in for the engine interface IConnection: a named connection to a data source. Not the product's code.
package com.mapinfo.midev.data;

public interface IConnection {
    String getName();

    IDataSourceDefinition getDataSourceDefinition();
}
