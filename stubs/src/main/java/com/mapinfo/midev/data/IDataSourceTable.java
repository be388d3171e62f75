// Stand-in for the engine interface IDataSourceTable: a table as a data provider opens it. Not the product's code.
package com.mapinfo.midev.data;

public interface IDataSourceTable {
    ITableMetadata getMetadata();

    ITableDefinition getDefinition();
}
