// Stand-in for the engine class AnalystConfigurationDefinition: the named maps and tables the Analyst application offers. Not the product's code.
package com.mapinfo.midev.namedresource.service.definition.analyst;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.IResourceDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AnalystConfigurationDefinition implements IResourceDefinition, Serializable {
    private final List<String> namedMaps = new ArrayList<>();
    private final List<String> namedTables = new ArrayList<>();

    @Override
    public NamedResourceType getNamedResourceType() {
        return NamedResourceType.NAMED_ANALYST_CONFIGURATION;
    }

    @XmlElement
    public List<String> getNamedMaps() {
        return namedMaps;
    }

    @XmlElement
    public List<String> getNamedTables() {
        return namedTables;
    }
}
