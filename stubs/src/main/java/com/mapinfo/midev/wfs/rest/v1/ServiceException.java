// Stand-in for the engine class ServiceException of the WFS REST front: its checked failure. Not the product's code.
package com.mapinfo.midev.wfs.rest.v1;

public class ServiceException extends Exception {
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
