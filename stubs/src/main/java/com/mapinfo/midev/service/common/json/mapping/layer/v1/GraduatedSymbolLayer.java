// Stand-in for the engine class GraduatedSymbolLayer: a JSON layer of graduated symbols of a table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class GraduatedSymbolLayer extends TableLayer {
}
