// Part of the feature-service stand-in: common base of its search responses (FeaturesResponse): the features found and
// how many there are over all pages. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeaturesResponse implements Serializable {
    private List<Feature> feature = new ArrayList<>();
    private long totalCount;

    public List<Feature> getFeature() {
        return feature;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
