// Stand-in for the engine class SearchNearestEdgeResponse: the features a SearchNearestEdge request found.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchNearestEdgeResponse extends FeaturesResponse {
}
