// Stand-in for the engine class DescriptionRequest: what to describe of a resource: the texts of some elements of its
// definition (extensions), folder content (detail type), its definition, its references, what refers to it. Not the product's code.
package com.mapinfo.midev.service.namedresource;

import java.io.Serializable;
import java.util.List;

public class DescriptionRequest implements Serializable {
    private final String path;
    private final List<String> extensions;
    private final DescriptionDetailType detailType;
    private final boolean includeDefinition;
    private final boolean includeReferences;
    private final boolean includeReferencedIn;

    public DescriptionRequest(String path, List<String> extensions, DescriptionDetailType detailType,
            boolean includeDefinition, boolean includeReferences, boolean includeReferencedIn) {
        this.path = path;
        this.extensions = extensions;
        this.detailType = detailType;
        this.includeDefinition = includeDefinition;
        this.includeReferences = includeReferences;
        this.includeReferencedIn = includeReferencedIn;
    }

    public String getPath() {
        return path;
    }

    public List<String> getExtensions() {
        return extensions;
    }

    public DescriptionDetailType getDetailType() {
        return detailType;
    }

    public boolean isIncludeDefinition() {
        return includeDefinition;
    }

    public boolean isIncludeReferences() {
        return includeReferences;
    }

    public boolean isIncludeReferencedIn() {
        return includeReferencedIn;
    }
}
