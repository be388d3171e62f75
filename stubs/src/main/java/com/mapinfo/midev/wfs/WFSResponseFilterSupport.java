// Stand-in for the engine class WFSResponseFilterSupport: narrows a GetCapabilities answer to the feature types named in
// the request's TYPENAME parameter, when it names any; other answers pass unchanged. Not the product's code.
package com.mapinfo.midev.wfs;

import com.mapinfo.midev.wfs.rest.v1.HttpRequest;
import com.mapinfo.midev.wms.filter.WMSResponseFilterSupport;

import java.util.Arrays;

public final class WFSResponseFilterSupport {
    private WFSResponseFilterSupport() {
    }

    public static WFSResponse doFilter(HttpRequest request, WFSResponse response) {
        String names = request.getParameter("TYPENAME");
        if (!"GetCapabilities".equalsIgnoreCase(request.getParameter("REQUEST")) || names == null || names.isEmpty()) {
            return response;
        }
        return new WFSResponse(WMSResponseFilterSupport.keep(response.getContent(), "FeatureType",
                Arrays.asList(names.split(","))), response.getContentType());
    }
}
