// Stand-in for the engine class HarvestRequest: asks for named tables over every table of a named connection's database, made in a repository folder. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class HarvestRequest implements Serializable {
    private String connectionPath;
    private String repositoryOutputFolder;

    public String getConnectionPath() {
        return connectionPath;
    }

    public void setConnectionPath(String connectionPath) {
        this.connectionPath = connectionPath;
    }

    public String getRepositoryOutputFolder() {
        return repositoryOutputFolder;
    }

    public void setRepositoryOutputFolder(String repositoryOutputFolder) {
        this.repositoryOutputFolder = repositoryOutputFolder;
    }
}
