// Stand-in for the engine class SearchWithinEnvelopeResponse: the features a SearchWithinEnvelope request found.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchWithinEnvelopeResponse extends FeaturesResponse {
}
