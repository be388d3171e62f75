// Stand-in for the engine class SearchIntersectsEnvelopeResponse: the features a SearchIntersectsEnvelope request
// found. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchIntersectsEnvelopeResponse extends FeaturesResponse {
}
