// Stand-in for the engine class ListCoordSysByCodeSpaceResponse: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;


import java.util.ArrayList;
import java.util.List;

public class ListCoordSysByCodeSpaceResponse implements java.io.Serializable {
    private List<String> srsName = new ArrayList<>();

    public List<String> getSrsName() {
        return srsName;
    }
}
