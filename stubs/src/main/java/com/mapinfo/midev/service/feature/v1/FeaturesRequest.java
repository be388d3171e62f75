// Part of the feature-service stand-in: common base of its requests that write features to a named table
// (FeaturesRequest). Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.util.ArrayList;
import java.util.List;

public class FeaturesRequest extends FeatureServiceRequest {
    private String table;
    private List<Feature> feature = new ArrayList<>();

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public List<Feature> getFeature() {
        return feature;
    }
}
