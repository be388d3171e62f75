// Stand-in for the engine class InsertFeaturesResponse: the keys of the inserted features (REST). Not the product's code.
package com.mapinfo.midev.service.feature.response.json.bean.insert;

public class InsertFeaturesResponse extends com.mapinfo.midev.service.feature.InsertFeaturesResponse {
}
