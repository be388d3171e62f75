// Stand-in for the engine class GeometryLayer: a layer of geometries given inline. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GeometryLayer extends Layer {
}
