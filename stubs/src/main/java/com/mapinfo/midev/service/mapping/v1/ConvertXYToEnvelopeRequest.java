// Stand-in for the engine class ConvertXYToEnvelopeRequest: image pixel positions to turn into a map envelope. Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ConvertXYToEnvelopeRequest extends ConvertXYRequest {
}
