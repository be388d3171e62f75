// Stand-in for the engine interface IXmlWriter: writes a named resource definition as XML in the MXP namespace. Not the product's code.
package com.mapinfo.midev.xml.write;

public interface IXmlWriter {
    String MXP_NAMESPACE = "http://www.mapinfo.com/mxp";
    String VERSION = "MXP_NamedResource_1_5";

    void startElement(String name);

    /** Writes the attribute unless the value is null. */
    void attribute(String name, String value);

    void text(String text);

    void endElement();

    void close();

    /** Writes an element holding the value as text, unless the value is null. */
    default void element(String name, Object value) {
        if (value != null) {
            startElement(name);
            text(String.valueOf(value));
            endElement();
        }
    }
}
