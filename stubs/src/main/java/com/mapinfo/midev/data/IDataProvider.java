// Stand-in for the engine interface IDataProvider: opens data sources of one kind. Not the product's code.
package com.mapinfo.midev.data;

public interface IDataProvider {
    IDataSource openDataSource(IDataSourceDefinition definition);
}
