// Stand-in for the engine class GetMapBoundsRequest: asks the bounds of a map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetMapBoundsRequest extends MapViewRequest {
}
