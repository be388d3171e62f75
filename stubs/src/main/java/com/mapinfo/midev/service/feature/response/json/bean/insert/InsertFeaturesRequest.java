// Stand-in for the engine class InsertFeaturesRequest: features to insert into a named table (REST). Not the product's code.
package com.mapinfo.midev.service.feature.response.json.bean.insert;

import com.mapinfo.midev.service.feature.v1.FeaturesRequest;

public class InsertFeaturesRequest extends FeaturesRequest {
}
