// Stand-in for the engine class UpdateFeaturesResponse: the number of features updated. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class UpdateFeaturesResponse extends CountResponse {
}
