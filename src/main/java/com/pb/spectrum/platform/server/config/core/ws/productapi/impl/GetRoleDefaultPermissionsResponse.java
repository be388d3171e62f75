package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getRoleDefaultPermissionsResponse", propOrder = {
    "_return"
})
public class GetRoleDefaultPermissionsResponse {

    @XmlElement(name = "return")
    protected GetRoleDefaultPermissionsResponse.Return _return;

    public GetRoleDefaultPermissionsResponse.Return getReturn() {
        return _return;
    }

    public void setReturn(GetRoleDefaultPermissionsResponse.Return value) {
        this._return = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry"
    })
    public static class Return {

        protected List<GetRoleDefaultPermissionsResponse.Return.Entry> entry;

        public List<GetRoleDefaultPermissionsResponse.Return.Entry> getEntry() {
            if (entry == null) {
                entry = new ArrayList<GetRoleDefaultPermissionsResponse.Return.Entry>();
            }
            return this.entry;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "key",
            "value"
        })
        public static class Entry {

            protected String key;
            protected Integer value;

            public String getKey() {
                return key;
            }

            public void setKey(String value) {
                this.key = value;
            }

            public Integer getValue() {
                return value;
            }

            public void setValue(Integer value) {
                this.value = value;
            }

        }

    }

}
