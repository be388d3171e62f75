// Stand-in for the engine class SearchNearestResponse: the features a SearchNearest request found. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchNearestResponse extends FeaturesResponse {
}
