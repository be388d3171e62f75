// Stand-in for the engine class ZoomNamedMapByLevelResponse: the new map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ZoomNamedMapByLevelResponse extends MapViewResponse {
}
