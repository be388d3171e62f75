// Stand-in for the engine interface IAttributeDefinition: the name, type and writability of an attribute. Not the product's code.
package com.mapinfo.midev.feature;

public interface IAttributeDefinition {
    String getName();

    AttributeType getDataType();

    boolean isReadOnly();
}
