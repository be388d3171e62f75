// Stand-in for the engine interface IResourceDefinition: the definition of a named resource as an object (JSON "type" names
// its kind); stored as XML whose root element is the kind's simple name. Not the product's code.
package com.mapinfo.midev.namedresource.service.definition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.AnalystConfigurationDefinition;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = FolderDefinition.class, name = "Folder"),
        @JsonSubTypes.Type(value = AnalystConfigurationDefinition.class, name = "NamedAnalystConfiguration")})
@JsonIgnoreProperties(ignoreUnknown = true)
public interface IResourceDefinition {
    NamedResourceType getNamedResourceType();
}
