package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

}
