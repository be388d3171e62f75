// Stand-in for the engine interface IExpression: an MI SQL expression and the type of its value. Not the product's code.
package com.mapinfo.midev.language.misql;

import com.mapinfo.midev.feature.AttributeType;

public interface IExpression {
    AttributeType getValueType();
}
