// Stand-in for the engine class DescribeNamedMapResponse: the description of a named map. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class DescribeNamedMapResponse implements Serializable {
    private com.mapinfo.midev.service.mapping.DescribeNamedMapResponse description;

    public com.mapinfo.midev.service.mapping.DescribeNamedMapResponse getDescription() {
        return description;
    }

    public void setDescription(com.mapinfo.midev.service.mapping.DescribeNamedMapResponse description) {
        this.description = description;
    }
}
