// Stand-in for the engine class DescriptionResponse: a resource's path, kind, dates and permissions, and what was asked of
// it: definition XML, element texts (extension), folder content (details), reference paths, the metadata resource it
// refers to, and messages (references to missing resources). Not the product's code.
package com.mapinfo.midev.service.namedresource;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DescriptionResponse implements Serializable {
    private final String name;
    private final Date createdDate;
    private final Date modifiedDate;
    private final NamedResourceType type;
    private final List<Permission> permissions;
    private String definition;
    private Map<String, String> descriptionExtension;
    private Serializable details;
    private List<String> messages;
    private String metadataName;
    private List<String> referencedIn;
    private List<String> references;

    public DescriptionResponse(String name, Date createdDate, Date modifiedDate, NamedResourceType type,
            List<Permission> permissions) {
        this.name = name;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.type = type;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public NamedResourceType getType() {
        return type;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public Map<String, String> getDescriptionExtension() {
        return descriptionExtension;
    }

    public void setDescriptionExtension(Map<String, String> descriptionExtension) {
        this.descriptionExtension = descriptionExtension;
    }

    public Serializable getDetails() {
        return details;
    }

    public void setDetails(Serializable details) {
        this.details = details;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public String getMetadataName() {
        return metadataName;
    }

    public void setMetadataName(String metadataName) {
        this.metadataName = metadataName;
    }

    public List<String> getReferencedIn() {
        return referencedIn;
    }

    public void setReferencedIn(List<String> referencedIn) {
        this.referencedIn = referencedIn;
    }

    public List<String> getReferences() {
        return references;
    }

    public void setReferences(List<String> references) {
        this.references = references;
    }
}
