// Stand-in for the engine class HarvestNodeResult: the named table harvested for one database table, or why it was not. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class HarvestNodeResult implements Serializable {
    private final String tableName;
    private final String repositoryPath;
    private boolean created;
    private Exception error;

    public HarvestNodeResult(String tableName, String repositoryPath) {
        this.tableName = tableName;
        this.repositoryPath = repositoryPath;
    }

    public String getTableName() {
        return tableName;
    }

    public String getRepositoryPath() {
        return repositoryPath;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }
}
