// Stand-in for the engine class InsertFeaturesResponse: the keys of the inserted features. Not the product's code.
package com.mapinfo.midev.service.feature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsertFeaturesResponse implements Serializable {
    private List<String> keys = new ArrayList<>();

    public List<String> getKeys() {
        return keys;
    }
}
