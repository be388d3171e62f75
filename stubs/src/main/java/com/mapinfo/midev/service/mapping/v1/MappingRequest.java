// Part of the mapping-service stand-in: MappingRequest, common base of the request beans (locale). Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class MappingRequest implements Serializable {
    private String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
