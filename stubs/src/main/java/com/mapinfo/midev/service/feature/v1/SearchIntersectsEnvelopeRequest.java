// Stand-in for the engine class SearchIntersectsEnvelopeRequest: a search for the features that intersect an envelope
// (the request's geometry). Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchIntersectsEnvelopeRequest extends GeometrySearchRequest {
}
