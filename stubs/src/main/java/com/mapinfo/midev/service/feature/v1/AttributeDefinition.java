// Stand-in for the engine class AttributeDefinition: the name and type of a table attribute; geometry attributes also
// give their coordinate system. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;

public class AttributeDefinition implements Serializable {
    private String name;
    private String dataType;
    private String srsName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getSrsName() {
        return srsName;
    }

    public void setSrsName(String srsName) {
        this.srsName = srsName;
    }
}
