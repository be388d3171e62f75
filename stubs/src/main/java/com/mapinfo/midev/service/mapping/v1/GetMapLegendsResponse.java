// Stand-in for the engine class GetMapLegendsResponse: one legend per layer. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class GetMapLegendsResponse extends LegendsResponse {
}
