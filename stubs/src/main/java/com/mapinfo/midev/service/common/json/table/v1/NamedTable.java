// Stand-in for the engine class NamedTable: a reference to a named table by its repository path. Not the product's code.
package com.mapinfo.midev.service.common.json.table.v1;

public class NamedTable extends Table {
}
