// Stand-in for the engine class DeleteBySQLResponse: the number of features the delete removed. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class DeleteBySQLResponse extends CountResponse {
}
