package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import javax.xml.ws.WebFault;

@WebFault(name = "ProductSecurityException", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/")
public class ProductSecurityException_Exception
    extends Exception
{

    private ProductSecurityException faultInfo;

    public ProductSecurityException_Exception(String message, ProductSecurityException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public ProductSecurityException getFaultInfo() {
        return faultInfo;
    }

}
