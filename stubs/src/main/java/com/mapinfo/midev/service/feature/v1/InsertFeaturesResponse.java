// Stand-in for the engine class InsertFeaturesResponse: the keys of the inserted features. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsertFeaturesResponse implements Serializable {
    private String id;
    private List<String> key = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getKey() {
        return key;
    }
}
