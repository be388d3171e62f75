// Stand-in for the engine class RESTMIProAddinService: the JAX-RS resource the MapInfo Pro add-in browses the repository
// with, answered by the named-resource service and ACL store it is built with: the named resources below a folder, the
// description (definition, references) of one, and its ACLs. 404 for a missing path, 400 for other failures. Not the product's code.
package com.mapinfo.midev.service.miproaddin.rest.v1;

import com.mapinfo.midev.repository.PathNotFoundException;
import com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService;
import com.mapinfo.midev.service.miproaddin.ws.v1.IMIProAddinServiceProxy;
import com.mapinfo.midev.service.namedresource.DescriptionDetailType;
import com.mapinfo.midev.service.namedresource.DescriptionRequest;
import com.mapinfo.midev.service.namedresource.INamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.acl.IAclStore;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

public class RESTMIProAddinService {
    private final INamedResourceServiceProxy resources;
    private final IAclStore aclStore;

    private interface Call {
        Object run() throws ServiceException;
    }

    public RESTMIProAddinService(IMIProAddinServiceProxy proxy, INamedResourceServiceProxy resources, IAclStore aclStore) {
        this.resources = resources;
        this.aclStore = aclStore;
    }

    private static String path(String path) {
        return "/" + path;
    }

    private static Response call(Call call) {
        try {
            return RESTMappingService.json(call.run());
        } catch (ServiceException e) {
            return Response.status(e.getCause() instanceof PathNotFoundException ? Response.Status.NOT_FOUND
                    : Response.Status.BAD_REQUEST).entity(e.getMessage()).build();
        }
    }

    @GET
    @Path("resources/{path:.*}")
    public Response listResources(@PathParam("path") String path) {
        ListNamedResourceRequest request = new ListNamedResourceRequest();
        request.setPath(path(path));
        return call(() -> resources.listNamedResources(request).getNamedResource());
    }

    @GET
    @Path("describe/{path:.+}")
    public Response describe(@PathParam("path") String path) {
        return call(() -> resources.describe(new DescriptionRequest(path(path), null, DescriptionDetailType.MINIMAL, true,
                true, false)));
    }

    @GET
    @Path("acl/{path:.*}")
    public Response getAcls(@PathParam("path") String path) {
        return call(() -> aclStore.getAcls(path(path)));
    }
}
