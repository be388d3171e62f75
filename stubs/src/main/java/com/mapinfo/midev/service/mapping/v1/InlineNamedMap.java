// Stand-in for the engine class InlineNamedMap: a named map definition given inline as XML; kept as text so that it
// serializes. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.xml.XmlReader;
import com.pb.spectrum.spatial.common.util.XMLUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.annotation.XmlAnyElement;

import org.w3c.dom.Element;

public class InlineNamedMap implements Serializable {
    private String definition;

    @XmlAnyElement
    public Element getAny() {
        return definition == null ? null : XmlReader.parse(definition.getBytes(StandardCharsets.UTF_8));
    }

    public void setAny(Element any) {
        definition = any == null ? null : new String(XMLUtil.toByteArray(any), StandardCharsets.UTF_8);
    }
}
