// Stand-in for the engine class UpdateFeaturesResponse: the number of features updated (REST). Not the product's code.
package com.mapinfo.midev.service.feature.response.json.bean.update;

import com.mapinfo.midev.service.feature.v1.CountResponse;

public class UpdateFeaturesResponse extends CountResponse {
}
