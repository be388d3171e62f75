// Stand-in for the engine class DescribeNamedLayersResponse: one description per named layer. Not the product's code.
package com.mapinfo.midev.service.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescribeNamedLayersResponse implements Serializable {
    private List<DescribeNamedLayerResponse> describeNamedLayerResponse = new ArrayList<>();

    public List<DescribeNamedLayerResponse> getDescribeNamedLayerResponse() {
        return describeNamedLayerResponse;
    }

    public void setDescribeNamedLayerResponse(List<DescribeNamedLayerResponse> describeNamedLayerResponse) {
        this.describeNamedLayerResponse = describeNamedLayerResponse;
    }
}
