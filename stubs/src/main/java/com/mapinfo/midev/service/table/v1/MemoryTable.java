// Stand-in for the engine class MemoryTable: a table whose rows come with the request. Not the product's code.
package com.mapinfo.midev.service.table.v1;

public class MemoryTable extends Table {
}
