// Stand-in for the engine class ListNamedMapsRequest: lists the named maps. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ListNamedMapsRequest extends MappingRequest {
}
