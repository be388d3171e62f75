// Part of the repository stand-in: a named resource read as its type and definition XML, for kinds no engine object stands for. Not the product's code.
package com.mapinfo.midev.repository;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

public class DefinitionResource implements Resource {
    private final String path;
    private final NamedResourceType type;
    private final byte[] definition;

    public DefinitionResource(String path, NamedResourceType type, byte[] definition) {
        this.path = path;
        this.type = type;
        this.definition = definition;
    }

    @Override
    public String getPath() {
        return path;
    }

    public NamedResourceType getType() {
        return type;
    }

    public byte[] getDefinition() {
        return definition;
    }
}
