// Stand-in for the engine class DataSourceDefinitionSet: the data source definitions of a definition document, in order. Not the product's code.
package com.mapinfo.midev.xml.mws;

import java.util.ArrayList;

public class DataSourceDefinitionSet extends ArrayList<DataSourceDefinitionEx> {
}
