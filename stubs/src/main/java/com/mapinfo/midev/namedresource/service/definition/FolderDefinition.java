// Stand-in for the engine class FolderDefinition: the definition of a folder (it has nothing but its path). Not the product's code.
package com.mapinfo.midev.namedresource.service.definition;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

import java.io.Serializable;

public class FolderDefinition implements IResourceDefinition, Serializable {
    @Override
    public NamedResourceType getNamedResourceType() {
        return NamedResourceType.FOLDER;
    }
}
