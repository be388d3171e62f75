// Stand-in for the engine class TableMetadata: the attributes and key attributes of a table, as described by the
// service. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableMetadata implements Serializable {
    private List<AttributeDefinition> attributeDefinition = new ArrayList<>();
    private List<String> key = new ArrayList<>();

    public List<AttributeDefinition> getAttributeDefinition() {
        return attributeDefinition;
    }

    public List<String> getKey() {
        return key;
    }
}
