// Stand-in for the engine class MemoryTable: a table given inline. Not the product's code.
package com.mapinfo.midev.service.common.json.table.v1;

public class MemoryTable extends Table {
}
