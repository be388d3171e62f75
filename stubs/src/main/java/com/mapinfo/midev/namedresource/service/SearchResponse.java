// Stand-in for the engine class SearchResponse: the paths found by a search. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable {
    private final List<String> pathList;

    public SearchResponse(List<String> pathList) {
        this.pathList = pathList;
    }

    public List<String> getPathList() {
        return pathList;
    }
}
