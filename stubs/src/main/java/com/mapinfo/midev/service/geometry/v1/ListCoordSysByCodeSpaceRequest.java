// Stand-in for the engine class ListCoordSysByCodeSpaceRequest: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class ListCoordSysByCodeSpaceRequest implements java.io.Serializable {
    private String codeSpace;

    public String getCodeSpace() {
        return codeSpace;
    }

    public void setCodeSpace(String codeSpace) {
        this.codeSpace = codeSpace;
    }
}
