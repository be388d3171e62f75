// Stand-in for the engine class DescribeNamedMapsResponse: one description per named map. Not the product's code.
package com.mapinfo.midev.service.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescribeNamedMapsResponse implements Serializable {
    private List<DescribeNamedMapResponse> describeNamedMapsResponse = new ArrayList<>();

    public List<DescribeNamedMapResponse> getDescribeNamedMapsResponse() {
        return describeNamedMapsResponse;
    }

    public void setDescribeNamedMapsResponse(List<DescribeNamedMapResponse> describeNamedMapsResponse) {
        this.describeNamedMapsResponse = describeNamedMapsResponse;
    }
}
