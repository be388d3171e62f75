// Stand-in for the engine class DescribeNamedLayerResponse: the description of a named layer. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class DescribeNamedLayerResponse implements Serializable {
    private com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse description;

    public com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse getDescription() {
        return description;
    }

    public void setDescription(com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse description) {
        this.description = description;
    }
}
