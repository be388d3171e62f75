// Stand-in for the shared-library class XMLUtil: parses XML to DOM (namespace aware), finds elements by XPath, serializes them. Not the product's code.
package com.pb.spectrum.spatial.common.util;

import com.mapinfo.midev.xml.XmlReader;

import java.io.ByteArrayOutputStream;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public final class XMLUtil {
    private XMLUtil() {
    }

    public static Element toElement(byte[] xml) {
        return XmlReader.parse(xml);
    }

    /** The first element the expression selects from the element, or null. */
    public static Element evaluateElement(Element element, XPath xpath, String expression) {
        try {
            return (Element) xpath.evaluate(expression, element, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException("Invalid XPath " + expression, e);
        }
    }

    public static byte[] toByteArray(Element element) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(element), new StreamResult(bytes));
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
