// Stand-in for the engine class SearchWithinEnvelopeRequest: a search for the features within an envelope (the
// request's geometry). Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchWithinEnvelopeRequest extends GeometrySearchRequest {
}
