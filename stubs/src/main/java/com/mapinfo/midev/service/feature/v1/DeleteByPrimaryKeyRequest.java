// Stand-in for the engine class DeleteByPrimaryKeyRequest: the keys of the features to delete from a named table.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.util.ArrayList;
import java.util.List;

public class DeleteByPrimaryKeyRequest extends FeatureServiceRequest {
    private String table;
    private List<String> key = new ArrayList<>();

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public List<String> getKey() {
        return key;
    }
}
