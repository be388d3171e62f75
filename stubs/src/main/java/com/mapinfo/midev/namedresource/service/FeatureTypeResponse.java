// Stand-in for the engine class FeatureTypeResponse: a WFS feature type of a namespace: its name, the namespace and the named table it serves. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class FeatureTypeResponse implements Serializable {
    private String name;
    private String namespace;
    private String namespaceUri;
    private String namedTablePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespaceUri() {
        return namespaceUri;
    }

    public void setNamespaceUri(String namespaceUri) {
        this.namespaceUri = namespaceUri;
    }

    public String getNamedTablePath() {
        return namedTablePath;
    }

    public void setNamedTablePath(String namedTablePath) {
        this.namedTablePath = namedTablePath;
    }
}
