// Stand-in for the engine class ConvertXYToLineStringRequest: image pixel positions to turn into a map linestring. Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ConvertXYToLineStringRequest extends ConvertXYRequest {
}
