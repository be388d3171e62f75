// Stand-in for the engine class ListCodeSpacesResponse: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;


import java.util.ArrayList;
import java.util.List;

public class ListCodeSpacesResponse implements java.io.Serializable {
    private List<String> codeSpace = new ArrayList<>();

    public List<String> getCodeSpace() {
        return codeSpace;
    }
}
