// Stand-in for the engine class HttpRequest: a WFS request, as key-value parameters (names ignore case) or an XML body.
// Not the product's code.
package com.mapinfo.midev.wfs.rest.v1;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class HttpRequest implements Serializable {
    private final Map<String, String> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String body;

    public HttpRequest(Map<String, String> parameters, String body) {
        this.parameters.putAll(parameters);
        this.body = body;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public String getBody() {
        return body;
    }
}
