// Stand-in for the engine class DescribeNamedResourcesRequest: names the named resources to describe. Not the product's code.
package com.mapinfo.midev.service.mapping;

import com.mapinfo.midev.service.mapping.v1.MappingRequest;

import java.util.ArrayList;
import java.util.List;

public class DescribeNamedResourcesRequest extends MappingRequest {
    private List<String> namedResources = new ArrayList<>();

    public List<String> getNamedResources() {
        return namedResources;
    }

    public void setNamedResources(List<String> namedResources) {
        this.namedResources = namedResources;
    }
}
