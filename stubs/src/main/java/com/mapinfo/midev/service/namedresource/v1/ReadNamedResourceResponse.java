// Stand-in for the engine class ReadNamedResourceResponse: the definition of a named resource read, and its kind; its XML is
// {service namespace}ReadNamedResourceResponse/{Resource/<definition>, ResourceType}. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = {"resource", "resourceType"})
public class ReadNamedResourceResponse implements Serializable {
    @XmlElement(name = "Resource")
    private Resource resource;
    @XmlElement(name = "ResourceType")
    private ResourceType resourceType;

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }
}
