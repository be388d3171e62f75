// Stand-in for the engine interface IDataSourceDefinition: where a data source is and which provider opens it. Not the product's code.
package com.mapinfo.midev.data;

public interface IDataSourceDefinition {
    IDataProvider getDataProvider();
}
