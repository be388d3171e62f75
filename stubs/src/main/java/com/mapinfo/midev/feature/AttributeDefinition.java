// Stand-in for the engine class AttributeDefinition: an attribute by name and type. Not the product's code.
package com.mapinfo.midev.feature;

public class AttributeDefinition implements IAttributeDefinition {
    private final String name;
    private final AttributeType type;
    private final boolean readOnly;

    public AttributeDefinition(String name, AttributeType type, boolean readOnly) {
        this.name = name;
        this.type = type;
        this.readOnly = readOnly;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AttributeType getDataType() {
        return type;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }
}
