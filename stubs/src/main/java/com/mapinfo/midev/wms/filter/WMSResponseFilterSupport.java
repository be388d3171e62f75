// Stand-in for the engine class WMSResponseFilterSupport: narrows a GetCapabilities answer to the layers named in the
// request's LAYERS parameter, when it names any; other answers pass unchanged. Not the product's code.
package com.mapinfo.midev.wms.filter;

import com.mapinfo.midev.wms.WMSResponse;
import com.mapinfo.midev.wms.WMSServletRequest;
import com.mapinfo.midev.xml.XmlReader;
import com.pb.spectrum.spatial.common.util.XMLUtil;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public final class WMSResponseFilterSupport {
    private WMSResponseFilterSupport() {
    }

    public static WMSResponse doFilter(WMSServletRequest request, WMSResponse response) {
        String names = request.getParameter("LAYERS");
        if (!"GetCapabilities".equalsIgnoreCase(request.getParameter("REQUEST")) || names == null || names.isEmpty()) {
            return response;
        }
        return new WMSResponse(keep(response.getContent(), "Layer", Arrays.asList(names.split(","))),
                response.getContentType());
    }

    /** The XML without the elements of the local name whose Name child is not one of the names. */
    public static byte[] keep(byte[] xml, String localName, List<String> names) {
        Element root = XmlReader.parse(xml);
        for (Element element : XmlReader.all(root, localName)) {
            String name = XmlReader.text(element, "Name");
            if (name != null && XmlReader.first(element, localName) == null && !names.contains(name)) {
                element.getParentNode().removeChild(element);
            }
        }
        return XMLUtil.toByteArray(root);
    }
}
