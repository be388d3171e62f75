// Stand-in for the engine class ListMapImageMimeTypesRequest: lists the image MIME types maps render to. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ListMapImageMimeTypesRequest extends MappingRequest {
}
