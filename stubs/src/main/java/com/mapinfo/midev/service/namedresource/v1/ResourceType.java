// Stand-in for the engine enum ResourceType of the named-resource service: the resource kinds a request may name. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

public enum ResourceType {
    ALL("All");

    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
