// Stand-in for the engine class ListNamedMapsRequest: lists the named maps. Not the product's code.
package com.mapinfo.midev.service.mapping;

import com.mapinfo.midev.service.mapping.v1.MappingRequest;

public class ListNamedMapsRequest extends MappingRequest {
}
