// Part of the XML stand-in: parses definitions (namespace aware) and finds their elements by local name. Not the product's code.
package com.mapinfo.midev.xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlReader {
    private XmlReader() {
    }

    public static Element parse(byte[] xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Not an XML document: " + e.getMessage(), e);
        }
    }

    /** The descendants with the local name, in document order. */
    public static List<Element> all(Element element, String localName) {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = element.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    public static Element first(Element element, String localName) {
        List<Element> elements = element == null ? new ArrayList<>() : all(element, localName);
        return elements.isEmpty() ? null : elements.get(0);
    }

    /** The trimmed text of the first descendant with the local name, or null. */
    public static String text(Element element, String localName) {
        Element found = first(element, localName);
        return found == null ? null : found.getTextContent().trim();
    }

    public static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }

    /** The data source definition a named data source definition refers to (DataSourceRef), else its first one. */
    public static Element definition(Element root) {
        Element ref = first(root, "DataSourceRef");
        Element chosen = null;
        for (Element element : children(first(root, "DataSourceDefinitionSet"))) {
            if (ref != null && element.getAttribute("id").equals(ref.getAttribute("ref"))) {
                return element;
            } else if (chosen == null && !element.getLocalName().startsWith("Named")) {
                chosen = element;
            }
        }
        return chosen;
    }
}
