// Stand-in for the engine class SearchEnvelopeIntersectsRequest: a search for the features whose envelope intersects a
// geometry. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchEnvelopeIntersectsRequest extends GeometrySearchRequest {
}
