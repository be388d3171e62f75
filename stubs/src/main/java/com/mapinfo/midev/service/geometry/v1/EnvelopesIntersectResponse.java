// Stand-in for the engine class EnvelopesIntersectResponse: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class EnvelopesIntersectResponse extends BooleanResponse {
}
