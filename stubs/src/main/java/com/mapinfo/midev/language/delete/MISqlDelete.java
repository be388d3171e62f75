// Stand-in for the engine class MISqlDelete: a parsed MI SQL DELETE with its bound parameters. Not the product's code.
package com.mapinfo.midev.language.delete;

import com.mapinfo.midev.language.BoundParameter;

import java.util.List;

public class MISqlDelete {
    private final String tableSpecification;
    private final String query;
    private final String whereClause;
    private final List<BoundParameter> boundParameters;
    private final Integer commitInterval;

    public MISqlDelete(String tableSpecification, String query, String whereClause, List<BoundParameter> boundParameters,
            Integer commitInterval) {
        this.tableSpecification = tableSpecification;
        this.query = query;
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
