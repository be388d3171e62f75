// Stand-in for the engine class ConvertXYToPolygonRequest: image pixel positions to turn into a map polygon. Not the product's
// code.
package com.mapinfo.midev.service.mapping.v1;

public class ConvertXYToPolygonRequest extends ConvertXYRequest {
}
