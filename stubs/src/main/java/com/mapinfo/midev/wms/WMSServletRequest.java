// Stand-in for the engine class WMSServletRequest: the parameters of a WMS request (names ignore case). Not the product's
// code.
package com.mapinfo.midev.wms;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class WMSServletRequest implements Serializable {
    private final Map<String, String> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public WMSServletRequest(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }
}
