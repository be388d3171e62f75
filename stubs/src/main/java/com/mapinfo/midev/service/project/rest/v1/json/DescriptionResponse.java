// Stand-in for the engine class DescriptionResponse of the project service: a named resource's path, kind, definition XML
// and references, or the error that kept it from being described. Not the product's code.
package com.mapinfo.midev.service.project.rest.v1.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescriptionResponse implements Serializable {
    private String name;
    private String type;
    private String definition;
    private List<String> references = new ArrayList<>();
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public List<String> getReferences() {
        return references;
    }

    public void setReferences(List<String> references) {
        this.references = references;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
