// Stand-in for the engine class ModifyFeaturesBySQLRequest: an MI SQL insert, update or delete with its bound
// parameters (REST). Not the product's code.
package com.mapinfo.midev.service.feature.response.json.bean;

import com.mapinfo.midev.language.BoundParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModifyFeaturesBySQLRequest implements Serializable {
    private String query;
    private String locale;
    private List<BoundParameter> boundParameters = new ArrayList<>();

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public List<BoundParameter> getBoundParameters() {
        return boundParameters;
    }

    public void setBoundParameters(List<BoundParameter> boundParameters) {
        this.boundParameters = boundParameters;
    }
}
