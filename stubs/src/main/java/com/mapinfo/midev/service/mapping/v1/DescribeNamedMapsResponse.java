// Stand-in for the engine class DescribeNamedMapsResponse: one description per named map. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescribeNamedMapsResponse implements Serializable {
    private List<com.mapinfo.midev.service.mapping.DescribeNamedMapResponse> description = new ArrayList<>();

    public List<com.mapinfo.midev.service.mapping.DescribeNamedMapResponse> getDescription() {
        return description;
    }
}
