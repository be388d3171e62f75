// Stand-in for the engine class ListFeaturesResponse: the features a ListFeatures request found. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class ListFeaturesResponse extends FeaturesResponse {
}
