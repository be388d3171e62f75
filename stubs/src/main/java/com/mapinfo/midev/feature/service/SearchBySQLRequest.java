// Stand-in for the engine class SearchBySQLRequest: an MI SQL query with its page, locale and bound parameters, made by
// its Builder. Not the product's code.
package com.mapinfo.midev.feature.service;

import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.language.BoundParameter;

import java.util.List;
import java.util.Locale;

public class SearchBySQLRequest {
    private final String query;
    private PageInfo pageInfo;
    private Locale locale;
    private List<BoundParameter> parameters;

    private SearchBySQLRequest(String query) {
        this.query = query;
    }

    public static Builder newBuilder(String query) {
        return new Builder(new SearchBySQLRequest(query));
    }

    public String getQuery() {
        return query;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Locale getLocale() {
        return locale;
    }

    public List<BoundParameter> getParameters() {
        return parameters;
    }

    public static final class Builder {
        private final SearchBySQLRequest request;

        private Builder(SearchBySQLRequest request) {
            this.request = request;
        }

        public Builder setPageInfo(PageInfo pageInfo) {
            request.pageInfo = pageInfo;
            return this;
        }

        public Builder setLocale(Locale locale) {
            request.locale = locale;
            return this;
        }

        public Builder setParameters(List<BoundParameter> parameters) {
            request.parameters = parameters;
            return this;
        }

        public SearchBySQLRequest build() {
            return request;
        }
    }
}
