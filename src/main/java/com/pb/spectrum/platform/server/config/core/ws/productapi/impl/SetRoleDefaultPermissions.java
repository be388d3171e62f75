package com.pb.spectrum.platform.server.config.core.ws.productapi.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setRoleDefaultPermissions", propOrder = {
    "role",
    "permissions"
})
public class SetRoleDefaultPermissions {

    protected String role;
    protected SetRoleDefaultPermissions.Permissions permissions;

    public String getRole() {
        return role;
    }

    public void setRole(String value) {
        this.role = value;
    }

    public SetRoleDefaultPermissions.Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(SetRoleDefaultPermissions.Permissions value) {
        this.permissions = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry"
    })
    public static class Permissions {

        protected List<SetRoleDefaultPermissions.Permissions.Entry> entry;

        public List<SetRoleDefaultPermissions.Permissions.Entry> getEntry() {
            if (entry == null) {
                entry = new ArrayList<SetRoleDefaultPermissions.Permissions.Entry>();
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
