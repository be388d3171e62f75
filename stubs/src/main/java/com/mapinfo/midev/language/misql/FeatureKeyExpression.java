// Stand-in for the engine class FeatureKeyExpression: the feature key pseudo column (the resolver here names key columns as attributes instead). Not the product's code.
package com.mapinfo.midev.language.misql;

import com.mapinfo.midev.feature.AttributeType;

public class FeatureKeyExpression implements IExpression {
    @Override
    public AttributeType getValueType() {
        return AttributeType.STRING;
    }
}
