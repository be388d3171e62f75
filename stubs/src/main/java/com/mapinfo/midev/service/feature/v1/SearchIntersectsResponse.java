// Stand-in for the engine class SearchIntersectsResponse: the features a SearchIntersects request found.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchIntersectsResponse extends FeaturesResponse {
}
