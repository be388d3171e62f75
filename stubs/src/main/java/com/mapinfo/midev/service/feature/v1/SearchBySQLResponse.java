// Stand-in for the engine class SearchBySQLResponse: the features a SearchBySQL request found. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchBySQLResponse extends FeaturesResponse {
}
