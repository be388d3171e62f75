// Stand-in for the engine class UpdateBySQLResponse: the number of features the update changed. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class UpdateBySQLResponse extends CountResponse {
}
