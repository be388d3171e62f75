// Stand-in for the engine class ListNamedLayersRequest: lists the named layers. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ListNamedLayersRequest extends MappingRequest {
}
