// Stand-in for the engine class TableDepot: the tables opened for one query. Not the product's code.
package com.mapinfo.midev.tabledepot;

public class TableDepot {
}
