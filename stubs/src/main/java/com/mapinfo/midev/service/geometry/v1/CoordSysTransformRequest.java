// Stand-in for the engine class CoordSysTransformRequest: a plain bean of the geometry service. Not the product's code.
package com.mapinfo.midev.service.geometry.v1;

public class CoordSysTransformRequest extends GeometryRequest {
    private String responseSrsName;

    public String getResponseSrsName() {
        return responseSrsName;
    }

    public void setResponseSrsName(String responseSrsName) {
        this.responseSrsName = responseSrsName;
    }
}
