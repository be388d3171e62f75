// Stand-in for the engine class SearchAtPointResponse: the features a SearchAtPoint request found. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchAtPointResponse extends FeaturesResponse {
}
