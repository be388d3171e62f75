// Stand-in for the engine class RenderMapResponse: the rendered image. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class RenderMapResponse extends MapImageResponse {
}
