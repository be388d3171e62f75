// Stand-in for the engine class MapInfoDeveloperException: the fault bean carried by the services' ServiceException. Not the product's code.
package com.mapinfo.midev.service.common.v1;

import java.io.Serializable;

public class MapInfoDeveloperException implements Serializable {
    private String message;
    private String locale;

    public MapInfoDeveloperException() {
    }

    public MapInfoDeveloperException(String message, String locale) {
        this.message = message;
        this.locale = locale;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
