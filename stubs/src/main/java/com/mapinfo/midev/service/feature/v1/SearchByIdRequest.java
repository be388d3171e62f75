// Stand-in for the engine class SearchByIdRequest: a search for the feature with a key. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchByIdRequest extends TableSearchRequest {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
