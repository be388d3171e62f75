// Stand-in for the engine class InsertFeaturesRequest: features to insert into a named table. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class InsertFeaturesRequest extends FeaturesRequest {
}
