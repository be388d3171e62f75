// Stand-in for the engine class RESTWFSService: the REST front of the WFS service; hands the request's parameters (first
// value each) and POST body to the proxy it is built with and answers its content. Not the product's code.
package com.mapinfo.midev.wfs.rest.v1;

import com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService;
import com.mapinfo.midev.wfs.IWFSProxy;
import com.mapinfo.midev.wfs.WFSResponse;
import com.mapinfo.midev.wms.rest.v1.RESTWMSService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class RESTWFSService {
    private final IWFSProxy proxy;

    public RESTWFSService(IWFSProxy proxy) {
        this.proxy = proxy;
    }

    private Response process(HttpRequest request) throws ServiceException {
        try {
            WFSResponse answer = proxy.process(request);
            return Response.ok(answer.getContent(), answer.getContentType()).build();
        } catch (RuntimeException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    public Response doGet(HttpServletRequest request, SecurityContext securityContext, HttpServletResponse response,
            String authorization) throws IOException, ServiceException {
        return process(new HttpRequest(RESTWMSService.parameters(request), null));
    }

    public Response doPost(InputStream body, HttpServletRequest request, HttpServletResponse response,
            SecurityContext securityContext, String authorization) throws IOException, ServiceException {
        String xml = body == null ? null : new String(body.readAllBytes(), StandardCharsets.UTF_8);
        return process(new HttpRequest(RESTWMSService.parameters(request), xml == null || xml.isBlank() ? null : xml));
    }

    public Response getServiceConfigurationLocation(SecurityContext securityContext, String authorization) {
        return RESTMappingService.json(Collections.singletonMap("location", proxy.getConfigLocation()));
    }
}
