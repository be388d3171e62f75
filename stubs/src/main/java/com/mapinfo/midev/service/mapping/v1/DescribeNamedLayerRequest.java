// Stand-in for the engine class DescribeNamedLayerRequest: describes a named layer. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class DescribeNamedLayerRequest extends MappingRequest {
    private String namedLayer;

    public String getNamedLayer() {
        return namedLayer;
    }

    public void setNamedLayer(String namedLayer) {
        this.namedLayer = namedLayer;
    }
}
