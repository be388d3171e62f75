// Stand-in for the engine class GeometryLayer: a JSON layer of geometries given inline. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class GeometryLayer extends Layer {
}
