// Stand-in for the engine class WFSNamespaceDefinition: a WFS namespace (identifier and URI) and the named tables it serves as feature types. Not the product's code.
package com.mapinfo.midev.namedresource.service.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WFSNamespaceDefinition implements Serializable {
    private String identifier;
    private String uri;
    private final List<String> featureTypes = new ArrayList<>();

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<String> getFeatureTypes() {
        return featureTypes;
    }
}
