// Stand-in for the engine class DescribeNamedLayersResponse: one description per named layer. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescribeNamedLayersResponse implements Serializable {
    private List<com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse> description = new ArrayList<>();

    public List<com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse> getDescription() {
        return description;
    }
}
