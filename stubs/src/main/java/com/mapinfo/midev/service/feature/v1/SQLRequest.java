// Part of the feature-service stand-in: common base of its MI SQL requests (SQLRequest). Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SQLRequest extends FeatureServiceRequest {
    private String SQL;

    public String getSQL() {
        return SQL;
    }

    public void setSQL(String SQL) {
        this.SQL = SQL;
    }
}
