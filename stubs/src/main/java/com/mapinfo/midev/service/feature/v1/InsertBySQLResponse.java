// Stand-in for the engine class InsertBySQLResponse: the keys of the features the insert added. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class InsertBySQLResponse extends InsertFeaturesResponse {
}
