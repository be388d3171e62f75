// Stand-in for the engine class AreaResponse: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class AreaResponse extends MeasureResponse {
}
