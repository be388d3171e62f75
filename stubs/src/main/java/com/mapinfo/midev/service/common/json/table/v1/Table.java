// Stand-in for the engine class Table: a table of a JSON map, typed by its "type" member. Not the product's code.
package com.mapinfo.midev.service.common.json.table.v1;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(NamedTable.class), @JsonSubTypes.Type(ViewTable.class),
        @JsonSubTypes.Type(MemoryTable.class)})
public abstract class Table implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
