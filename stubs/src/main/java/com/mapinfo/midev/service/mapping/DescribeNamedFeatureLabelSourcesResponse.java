// Stand-in for the engine class DescribeNamedFeatureLabelSourcesResponse: one description per named feature label source. Not
// the product's code.
package com.mapinfo.midev.service.mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescribeNamedFeatureLabelSourcesResponse implements Serializable {
    private List<DescribeNamedFeatureLabelSourceResponse> describeNamedFeatureLabelSourceResponse = new ArrayList<>();

    public List<DescribeNamedFeatureLabelSourceResponse> getDescribeNamedFeatureLabelSourceResponse() {
        return describeNamedFeatureLabelSourceResponse;
    }

    public void setDescribeNamedFeatureLabelSourceResponse(List<DescribeNamedFeatureLabelSourceResponse> describeNamedFeatureLabelSourceResponse) {
        this.describeNamedFeatureLabelSourceResponse = describeNamedFeatureLabelSourceResponse;
    }
}
