package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ace", propOrder = {
    "typeName",
    "id",
    "grantMask",
    "denyMask"
})
public class Ace {

    protected String typeName;
    protected String id;
    protected int grantMask;
    protected int denyMask;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String value) {
        this.typeName = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public int getGrantMask() {
        return grantMask;
    }

    public void setGrantMask(int value) {
        this.grantMask = value;
    }

    public int getDenyMask() {
        return denyMask;
    }

    public void setDenyMask(int value) {
        this.denyMask = value;
    }

}
