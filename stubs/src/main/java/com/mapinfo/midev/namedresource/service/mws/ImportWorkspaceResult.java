// Stand-in for the engine class ImportWorkspaceResult: the named resources a workspace import created, with their kinds. Not the product's code.
package com.mapinfo.midev.namedresource.service.mws;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImportWorkspaceResult implements Serializable {
    private final Map<String, NamedResourceType> createdResources = new LinkedHashMap<>();

    public Map<String, NamedResourceType> getCreatedResources() {
        return createdResources;
    }
}
