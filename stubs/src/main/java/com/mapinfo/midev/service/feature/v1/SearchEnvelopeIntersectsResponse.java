// Stand-in for the engine class SearchEnvelopeIntersectsResponse: the features a SearchEnvelopeIntersects request
// found. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchEnvelopeIntersectsResponse extends FeaturesResponse {
}
