// Stand-in for the engine class UpdateFeaturesRequest: features whose given attributes replace those of the features of
// a named table with the same keys (REST). Not the product's code.
package com.mapinfo.midev.service.feature.response.json.bean.update;

import com.mapinfo.midev.service.feature.v1.FeaturesRequest;

public class UpdateFeaturesRequest extends FeaturesRequest {
}
