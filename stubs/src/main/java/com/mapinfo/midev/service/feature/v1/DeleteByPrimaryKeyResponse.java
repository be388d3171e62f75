// Stand-in for the engine class DeleteByPrimaryKeyResponse: the number of features deleted. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class DeleteByPrimaryKeyResponse extends CountResponse {
}
