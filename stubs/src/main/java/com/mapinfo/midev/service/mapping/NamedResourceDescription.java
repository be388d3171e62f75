// Part of the mapping-service stand-in: NamedResourceDescription, a named resource description: its path (or an error), its
// layers and tables. Not the product's code.
package com.mapinfo.midev.service.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NamedResourceDescription implements Serializable {
    private String path;
    private String errorMessage;
    private List<String> layers = new ArrayList<>();
    private List<String> tables = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<String> getLayers() {
        return layers;
    }

    public List<String> getTables() {
        return tables;
    }
}
