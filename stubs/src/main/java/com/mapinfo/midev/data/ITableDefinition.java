// Stand-in for the engine interface ITableDefinition: what a data provider needs to open a table. Not the product's code.
package com.mapinfo.midev.data;

public interface ITableDefinition {
    String getName();
}
