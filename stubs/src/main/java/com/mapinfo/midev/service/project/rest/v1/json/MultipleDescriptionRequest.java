// Stand-in for the engine class MultipleDescriptionRequest: the JSON body naming the resources to describe (and an optional
// API key). Not the product's code.
package com.mapinfo.midev.service.project.rest.v1.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleDescriptionRequest implements Serializable {
    private List<String> resourceNames = new ArrayList<>();
    private String apiKey;

    public List<String> getResourceNames() {
        return resourceNames;
    }

    public void setResourceNames(List<String> resourceNames) {
        this.resourceNames = resourceNames;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
