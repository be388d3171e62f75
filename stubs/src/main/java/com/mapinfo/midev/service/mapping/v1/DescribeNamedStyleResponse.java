// Stand-in for the engine class DescribeNamedStyleResponse: a named style: path, kind and stored definition. Not the product's
// code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class DescribeNamedStyleResponse implements Serializable {
    private String path;
    private String styleType;
    private String definition;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
