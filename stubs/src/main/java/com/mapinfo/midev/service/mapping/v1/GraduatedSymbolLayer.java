// Stand-in for the engine class GraduatedSymbolLayer: a layer of graduated symbols of a table. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GraduatedSymbolLayer extends TableLayer {
}
