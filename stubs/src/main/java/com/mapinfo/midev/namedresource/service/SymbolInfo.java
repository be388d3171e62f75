// Stand-in for the engine class SymbolInfo: a custom symbol image kept in the repository: its path, name and (when asked for) its data in Base64. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class SymbolInfo implements Serializable {
    private String path;
    private String name;
    private String data;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
