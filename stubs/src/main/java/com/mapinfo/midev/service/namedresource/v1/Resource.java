// Stand-in for the engine class Resource: holds the definition element of a named resource (any XML element). Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAnyElement;

import org.w3c.dom.Element;

public class Resource implements Serializable {
    @XmlAnyElement
    private Element any;

    public Element getAny() {
        return any;
    }

    public void setAny(Element any) {
        this.any = any;
    }
}
