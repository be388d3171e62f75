package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getRoleDefaultPermissionsResponse")
public class GetRoleDefaultPermissionsResponse {

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Return {

    }

}
