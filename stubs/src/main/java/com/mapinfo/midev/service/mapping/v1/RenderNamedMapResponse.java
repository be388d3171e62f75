// Stand-in for the engine class RenderNamedMapResponse: the rendered image. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class RenderNamedMapResponse extends MapImageResponse {
}
