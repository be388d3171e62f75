// Stand-in for the engine class FeatureAttributeExpression: an expression that is a table column. Not the product's code.
package com.mapinfo.midev.language.misql;

import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IAttributeDefinition;

public class FeatureAttributeExpression implements IExpression {
    private final IAttributeDefinition definition;

    public FeatureAttributeExpression(IAttributeDefinition definition) {
        this.definition = definition;
    }

    public IAttributeDefinition getAttributeDefinition() {
        return definition;
    }

    @Override
    public AttributeType getValueType() {
        return definition.getDataType();
    }
}
