// Stand-in for the engine class DescribeNamedMapsRequest: describes named maps. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.util.ArrayList;
import java.util.List;

public class DescribeNamedMapsRequest extends MappingRequest {
    private List<String> namedMap = new ArrayList<>();

    public List<String> getNamedMap() {
        return namedMap;
    }
}
