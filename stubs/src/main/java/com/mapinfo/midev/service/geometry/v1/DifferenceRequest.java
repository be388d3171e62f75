// Stand-in for the engine class DifferenceRequest: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class DifferenceRequest extends TwoGeometriesRequest {
}
