// Stand-in for the engine class GetNamedMapWithOverlayLegendResponse: one legend per layer. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetNamedMapWithOverlayLegendResponse extends LegendsResponse {
}
