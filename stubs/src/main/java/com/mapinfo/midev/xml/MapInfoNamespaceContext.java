// Stand-in for the engine class MapInfoNamespaceContext: an XPath namespace context from prefix -> namespace URI. Not the product's code.
package com.mapinfo.midev.xml;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

public class MapInfoNamespaceContext implements NamespaceContext {
    private final Map<String, String> namespaces;

    public MapInfoNamespaceContext(Map<String, String> namespaces) {
        this.namespaces = namespaces;
    }

    @Override
    public String getNamespaceURI(String prefix) {
        return namespaces.getOrDefault(prefix, XMLConstants.NULL_NS_URI);
    }

    @Override
    public String getPrefix(String namespaceURI) {
        for (Map.Entry<String, String> entry : namespaces.entrySet()) {
            if (entry.getValue().equals(namespaceURI)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public Iterator<String> getPrefixes(String namespaceURI) {
        String prefix = getPrefix(namespaceURI);
        return (prefix == null ? Collections.<String>emptyList() : Collections.singletonList(prefix)).iterator();
    }
}
