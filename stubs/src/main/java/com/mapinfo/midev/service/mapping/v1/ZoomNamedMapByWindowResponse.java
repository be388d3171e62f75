// Stand-in for the engine class ZoomNamedMapByWindowResponse: the new map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ZoomNamedMapByWindowResponse extends MapViewResponse {
}
