// Stand-in for the engine class UnionResponse: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class UnionResponse extends GeometryResponse {
}
