// Stand-in for the engine class SearchByIdResponse: the features a SearchById request found. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchByIdResponse extends FeaturesResponse {
}
