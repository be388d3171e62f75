// Stand-in for the engine class UpdateBySQLRequest: an MI SQL update. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class UpdateBySQLRequest extends SQLRequest {
}
