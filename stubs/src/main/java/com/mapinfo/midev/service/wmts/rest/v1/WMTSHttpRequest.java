// Stand-in for the engine class WMTSHttpRequest: a WMTS request, as key-value parameters (names ignore case) and the
// resource path it was sent to. Not the product's code.
package com.mapinfo.midev.service.wmts.rest.v1;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class WMTSHttpRequest implements Serializable {
    private final Map<String, String> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String path;

    public WMTSHttpRequest(Map<String, String> parameters, String path) {
        this.parameters.putAll(parameters);
        this.path = path;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public String getPath() {
        return path;
    }
}
