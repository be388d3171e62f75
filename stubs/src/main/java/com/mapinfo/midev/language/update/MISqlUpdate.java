// Stand-in for the engine class MISqlUpdate: a parsed MI SQL UPDATE (column -> expression, where clause) with its bound parameters. Not the product's code.
package com.mapinfo.midev.language.update;

import com.mapinfo.midev.language.BoundParameter;

import java.util.List;
import java.util.Map;

public class MISqlUpdate {
    private final String tableSpecification;
    private final String query;
    private final Map<String, String> updateMap;
    private final String whereClause;
    private final List<BoundParameter> boundParameters;
    private final Integer commitInterval;

    public MISqlUpdate(String tableSpecification, String query, Map<String, String> updateMap, String whereClause,
            List<BoundParameter> boundParameters, Integer commitInterval) {
        this.tableSpecification = tableSpecification;
        this.query = query;
        this.updateMap = updateMap;
        this.whereClause = whereClause;
        this.boundParameters = boundParameters;
        this.commitInterval = commitInterval;
    }

    public String getTableSpecification() {
        return tableSpecification;
    }

    public String getQuery() {
        return query;
    }

    public Map<String, String> getUpdateMap() {
        return updateMap;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public List<BoundParameter> getBoundParameters() {
        return boundParameters;
    }

    public Integer getCommitInterval() {
        return commitInterval;
    }
}
