// Stand-in for the engine class SearchWithinPolygonResponse: the features a SearchWithinPolygon request found.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchWithinPolygonResponse extends FeaturesResponse {
}
