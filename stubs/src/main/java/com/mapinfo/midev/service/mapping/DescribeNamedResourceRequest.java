// Stand-in for the engine class DescribeNamedResourceRequest: names one named resource to describe. Not the product's code.
package com.mapinfo.midev.service.mapping;

import com.mapinfo.midev.service.mapping.v1.MappingRequest;

public class DescribeNamedResourceRequest extends MappingRequest {
    private String namedResource;

    public String getNamedResource() {
        return namedResource;
    }

    public void setNamedResource(String namedResource) {
        this.namedResource = namedResource;
    }
}
