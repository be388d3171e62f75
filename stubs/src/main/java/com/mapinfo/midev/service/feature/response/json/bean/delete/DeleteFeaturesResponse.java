// Stand-in for the engine class DeleteFeaturesResponse: the number of features deleted (REST). Not the product's code.
package com.mapinfo.midev.service.feature.response.json.bean.delete;

import com.mapinfo.midev.service.feature.v1.CountResponse;

public class DeleteFeaturesResponse extends CountResponse {
}
