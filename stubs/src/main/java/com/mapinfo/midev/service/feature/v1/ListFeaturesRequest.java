// Stand-in for the engine class ListFeaturesRequest: asks for the features of a table, a page at a time.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class ListFeaturesRequest extends TableSearchRequest {
}
