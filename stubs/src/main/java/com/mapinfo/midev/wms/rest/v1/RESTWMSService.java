// Stand-in for the engine class RESTWMSService: the REST front of the WMS service; hands the request's parameters (first
// value each) to the proxy it is built with and answers its content. Not the product's code.
package com.mapinfo.midev.wms.rest.v1;

import com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService;
import com.mapinfo.midev.wms.IWMSProxy;
import com.mapinfo.midev.wms.WMSResponse;
import com.mapinfo.midev.wms.WMSServletRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class RESTWMSService {
    private final IWMSProxy proxy;

    public RESTWMSService(IWMSProxy proxy) {
        this.proxy = proxy;
    }

    /** The first value of each parameter of the servlet request. */
    public static Map<String, String> parameters(HttpServletRequest request) {
        Map<String, String> parameters = new HashMap<>();
        request.getParameterMap().forEach((name, values) -> parameters.put(name, values.length == 0 ? "" : values[0]));
        return parameters;
    }

    public Response doGet(HttpServletRequest request, HttpServletResponse response, SecurityContext securityContext,
            String authorization) throws ServiceException {
        try {
            WMSResponse answer = proxy.process(new WMSServletRequest(parameters(request)));
            return Response.ok(answer.getContent(), answer.getContentType()).build();
        } catch (RuntimeException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    public Response doPost(HttpServletRequest request, HttpServletResponse response, SecurityContext securityContext,
            String authorization) throws ServiceException {
        return doGet(request, response, securityContext, authorization);
    }

    public Response getServiceConfigurationLocation(SecurityContext securityContext, String authorization) {
        return RESTMappingService.json(Collections.singletonMap("location", proxy.getConfigLocation()));
    }
}
