// Stand-in for the engine class SearchWithinDistanceResponse: the features a SearchWithinDistance request found.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchWithinDistanceResponse extends FeaturesResponse {
}
