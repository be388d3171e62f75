// Stand-in for the engine class ProjectDefinition: an Analyst project, a NamedProject resource: its description and the
// paths of the named resources (maps, tables, data binds...) it uses, stored as the project's references. Not the product's code.
package com.mapinfo.midev.namedresource.service.definition.analyst.project;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.IResourceDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class ProjectDefinition implements IResourceDefinition, Serializable {
    private String description;
    private final List<String> resources = new ArrayList<>();

    @JsonIgnore
    @Override
    public NamedResourceType getNamedResourceType() {
        return NamedResourceType.NAMED_PROJECT;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @XmlElement(name = "resource")
    public List<String> getResources() {
        return resources;
    }
}
