// Stand-in for the engine class ServiceException of the WMS REST front: its checked failure. Not the product's code.
package com.mapinfo.midev.wms.rest.v1;

public class ServiceException extends Exception {
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
