// Stand-in for the engine class GetMapCenterRequest: asks the center of a map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetMapCenterRequest extends MapViewRequest {
}
