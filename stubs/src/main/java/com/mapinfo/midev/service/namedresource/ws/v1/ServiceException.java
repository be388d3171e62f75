// Stand-in for the engine class ServiceException of the named-resource service: its checked SOAP fault, with the fault bean. Not the product's code.
package com.mapinfo.midev.service.namedresource.ws.v1;

import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;

import javax.xml.ws.WebFault;

@WebFault(name = "ServiceException")
public class ServiceException extends Exception {
    private final MapInfoDeveloperException faultInfo;

    public ServiceException(String message, MapInfoDeveloperException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public MapInfoDeveloperException getFaultInfo() {
        return faultInfo;
    }
}
