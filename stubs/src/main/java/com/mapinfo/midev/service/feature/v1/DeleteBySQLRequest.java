// Stand-in for the engine class DeleteBySQLRequest: an MI SQL delete. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class DeleteBySQLRequest extends SQLRequest {
}
