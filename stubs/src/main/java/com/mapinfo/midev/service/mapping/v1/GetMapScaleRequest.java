// Stand-in for the engine class GetMapScaleRequest: asks the scale of a map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetMapScaleRequest extends MapViewRequest {
}
