// Stand-in for the engine class DescribeNamedLayersRequest: describes named layers. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.util.ArrayList;
import java.util.List;

public class DescribeNamedLayersRequest extends MappingRequest {
    private List<String> namedLayer = new ArrayList<>();

    public List<String> getNamedLayer() {
        return namedLayer;
    }
}
