// Stand-in for the engine class ConvertXYToPointRequest: image pixel positions to turn into a map point. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ConvertXYToPointRequest extends ConvertXYRequest {
}
