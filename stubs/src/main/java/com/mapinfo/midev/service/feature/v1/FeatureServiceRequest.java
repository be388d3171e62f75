// Part of the feature-service stand-in: common base of its request beans (FeatureServiceRequest): request id and
// locale. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;

public class FeatureServiceRequest implements Serializable {
    private String id;
    private String locale;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
