// Stand-in for the engine class Table: a table named in a service request (named, view or memory table). Not the product's code.
package com.mapinfo.midev.service.table.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({NamedTable.class, ViewTable.class, MemoryTable.class})
public abstract class Table implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
