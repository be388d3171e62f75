// Stand-in for the engine class DataSourceEntityDescription: a database entity by namespace, name and type ("TABLE"). Not the product's code.
package com.mapinfo.midev.data;

public class DataSourceEntityDescription {
    private final DataSourceNamespace namespace;
    private final String entityName;
    private final String entityType;

    public DataSourceEntityDescription(DataSourceNamespace namespace, String entityName, String entityType) {
        this.namespace = namespace;
        this.entityName = entityName;
        this.entityType = entityType;
    }

    public DataSourceNamespace getNamespace() {
        return namespace;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityType() {
        return entityType;
    }
}
