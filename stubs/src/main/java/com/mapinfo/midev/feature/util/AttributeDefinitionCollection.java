// Stand-in for the engine class AttributeDefinitionCollection: attribute definitions in order, found by name ignoring case. Not the product's code.
package com.mapinfo.midev.feature.util;

import com.mapinfo.midev.feature.IAttributeDefinition;

import java.util.ArrayList;
import java.util.List;

public class AttributeDefinitionCollection extends ArrayList<IAttributeDefinition> {
    public AttributeDefinitionCollection(List<IAttributeDefinition> definitions) {
        super(definitions);
    }

    public IAttributeDefinition get(String name) {
        for (IAttributeDefinition definition : this) {
            if (definition.getName().equalsIgnoreCase(name)) {
                return definition;
            }
        }
        return null;
    }
}
