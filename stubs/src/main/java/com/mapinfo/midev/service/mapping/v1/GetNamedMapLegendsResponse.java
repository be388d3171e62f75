// Stand-in for the engine class GetNamedMapLegendsResponse: one legend per layer. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetNamedMapLegendsResponse extends LegendsResponse {
}
