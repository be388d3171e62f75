// Stand-in for the engine class DeleteByPrimaryKeyRequest: the keys of the features to delete from a named table
// (REST). Not the product's code.
package com.mapinfo.midev.service.feature.response.json.bean.delete;

public class DeleteByPrimaryKeyRequest extends com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyRequest {
}
