package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import javax.xml.ws.WebFault;

@WebFault(name = "AccountConfigurationException", targetNamespace = "http://impl.productapi.ws.core.config.server.platform.spectrum.pb.com/")
public class AccountConfigurationException_Exception
    extends Exception
{

    private AccountConfigurationException faultInfo;

    public AccountConfigurationException_Exception(String message, AccountConfigurationException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public AccountConfigurationException getFaultInfo() {
        return faultInfo;
    }

}
