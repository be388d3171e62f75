// Stand-in for the engine class DescribeNamedTablesResponse: the description of each named table asked for.
// Not the product's code.
package com.mapinfo.midev.service.feature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescribeNamedTablesResponse implements Serializable {
    private List<DescribeTablesResponse> describeTablesResponse = new ArrayList<>();

    public List<DescribeTablesResponse> getDescribeTablesResponse() {
        return describeTablesResponse;
    }

    public void setDescribeTablesResponse(List<DescribeTablesResponse> describeTablesResponse) {
        this.describeTablesResponse = describeTablesResponse;
    }
}
