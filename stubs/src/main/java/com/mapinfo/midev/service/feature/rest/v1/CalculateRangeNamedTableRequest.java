// Stand-in for the engine class CalculateRangeNamedTableRequest: asks for value ranges (bins) of an expression over a
// named table: type EQUAL_COUNT (about as many values in each range) or else equal-width ranges, values rounded to a
// multiple of roundBy when it is above 0. Not the product's code.
package com.mapinfo.midev.service.feature.rest.v1;

import java.io.Serializable;

public class CalculateRangeNamedTableRequest implements Serializable {
    private String tableName;
    private String expression;
    private String type;
    private int numRanges;
    private double roundBy;
    private boolean ignoreZero;
    private String locale;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNumRanges() {
        return numRanges;
    }

    public void setNumRanges(int numRanges) {
        this.numRanges = numRanges;
    }

    public double getRoundBy() {
        return roundBy;
    }

    public void setRoundBy(double roundBy) {
        this.roundBy = roundBy;
    }

    public boolean isIgnoreZero() {
        return ignoreZero;
    }

    public void setIgnoreZero(boolean ignoreZero) {
        this.ignoreZero = ignoreZero;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
