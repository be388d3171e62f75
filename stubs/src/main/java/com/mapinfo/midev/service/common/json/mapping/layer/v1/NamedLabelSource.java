// Stand-in for the engine class NamedLabelSource: a reference to a named label source. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class NamedLabelSource extends LabelSource {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
