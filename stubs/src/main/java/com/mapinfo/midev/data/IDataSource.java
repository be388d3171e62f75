// Stand-in for the engine interface IDataSource: an open data source. Not the product's code.
package com.mapinfo.midev.data;

public interface IDataSource {
}
