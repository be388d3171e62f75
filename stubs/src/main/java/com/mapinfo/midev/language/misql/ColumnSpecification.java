// Stand-in for the engine class ColumnSpecification: one item of a select list, with its alias (null when it has none). Not the product's code.
package com.mapinfo.midev.language.misql;

public class ColumnSpecification {
    private final IExpression expression;
    private final String alias;

    public ColumnSpecification(IExpression expression, String alias) {
        this.expression = expression;
        this.alias = alias;
    }

    public IExpression getExpression() {
        return expression;
    }

    public String getAlias() {
        return alias;
    }
}
