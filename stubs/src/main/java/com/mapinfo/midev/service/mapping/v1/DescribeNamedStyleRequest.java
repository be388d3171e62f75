// Stand-in for the engine class DescribeNamedStyleRequest: describes a named style. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class DescribeNamedStyleRequest extends MappingRequest {
    private String namedStyle;

    public String getNamedStyle() {
        return namedStyle;
    }

    public void setNamedStyle(String namedStyle) {
        this.namedStyle = namedStyle;
    }
}
