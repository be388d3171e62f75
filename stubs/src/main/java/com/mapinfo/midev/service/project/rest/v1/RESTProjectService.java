// Stand-in for the engine class RESTProjectService: the REST front of the project service; turns path arguments and JSON
// bodies into calls of the proxy it is built with, and its answers into JSON (a thumbnail as its image; the thumbnail body is
// {"thumbnail": Base64 image}). Resource names are repository paths ("/" added in front when missing). 404 for a missing
// resource, 400 for a resource of another kind or a bad argument. Not the product's code.
package com.mapinfo.midev.service.project.rest.v1;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.repository.PathNotFoundException;
import com.mapinfo.midev.service.mapping.rest.v1.RESTMappingService;
import com.mapinfo.midev.service.project.rest.v1.json.MultipleDescriptionRequest;
import com.mapinfo.midev.service.project.ws.v1.IProjectServiceProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class RESTProjectService {
    private final IProjectServiceProxy proxy;

    public RESTProjectService(IProjectServiceProxy proxy) {
        this.proxy = proxy;
    }

    private static String path(String name) {
        return name.startsWith("/") ? name : "/" + name;
    }

    private static Response call(Supplier<Object> call) {
        try {
            Object answer = call.get();
            return answer instanceof Response ? (Response) answer : RESTMappingService.json(answer);
        } catch (PathNotFoundException e) {
            return Response.status(Response.Status.NOT_FOUND).entity(e.getMessage()).build();
        } catch (IllegalArgumentException e) {
            return Response.status(Response.Status.BAD_REQUEST).entity(e.getMessage()).build();
        }
    }

    private static Response done(Runnable call) {
        return call(() -> {
            call.run();
            return Response.ok().build();
        });
    }

    private Response describe(String name, NamedResourceType type) {
        return call(() -> proxy.describe(path(name), type));
    }

    private Response describe(MultipleDescriptionRequest request, NamedResourceType type) {
        ArrayList<String> names = request.getResourceNames().stream().map(RESTProjectService::path)
                .collect(Collectors.toCollection(ArrayList::new));
        return call(() -> request.getApiKey() == null ? proxy.describe(names, type)
                : proxy.describe(names, type, request.getApiKey()));
    }

    public Response listProjectNames(String authorization, SecurityContext securityContext) {
        return call(proxy::listNamedProjects);
    }

    public Response describeDataBinds(String name, String authorization, SecurityContext securityContext) {
        return describe(name, NamedResourceType.NAMED_DATA_BIND);
    }

    public Response describeMultipleDataBinds(MultipleDescriptionRequest request, String authorization,
            SecurityContext securityContext) {
        return describe(request, NamedResourceType.NAMED_DATA_BIND);
    }

    public Response describeRoutingConfigs(String name, String authorization, SecurityContext securityContext) {
        return describe(name, NamedResourceType.NAMED_EXTERNAL_ROUTING_CONFIGURATION);
    }

    public Response describeMultipleRoutingConfigs(MultipleDescriptionRequest request, String authorization,
            SecurityContext securityContext) {
        return describe(request, NamedResourceType.NAMED_EXTERNAL_ROUTING_CONFIGURATION);
    }

    public Response describeGeocodingConfigs(String name, String authorization, SecurityContext securityContext) {
        return describe(name, NamedResourceType.NAMED_EXTERNAL_GEOCODING_CONFIGURATION);
    }

    public Response describeMultipleGeocodingConfigs(MultipleDescriptionRequest request, String authorization,
            SecurityContext securityContext) {
        return describe(request, NamedResourceType.NAMED_EXTERNAL_GEOCODING_CONFIGURATION);
    }

    public Response describeExternalWMSConfigs(String name, String authorization, SecurityContext securityContext) {
        return describe(name, NamedResourceType.NAMED_EXTERNAL_WMS_CONFIGURATION);
    }

    public Response describeMultipleExternalWMSConfigs(MultipleDescriptionRequest request, String authorization,
            SecurityContext securityContext) {
        return describe(request, NamedResourceType.NAMED_EXTERNAL_WMS_CONFIGURATION);
    }

    public Response describeExternalTilingConfigs(String name, String authorization, SecurityContext securityContext) {
        return describe(name, NamedResourceType.NAMED_EXTERNAL_TILING_CONFIGURATION);
    }

    public Response describeMultipleExternalTilingConfigs(MultipleDescriptionRequest request, String authorization,
            SecurityContext securityContext) {
        return describe(request, NamedResourceType.NAMED_EXTERNAL_TILING_CONFIGURATION);
    }

    public Response describePrintTemplates(String name, String authorization, SecurityContext securityContext) {
        return describe(name, NamedResourceType.NAMED_PRINT_TEMPLATE);
    }

    public Response describeMultiplePrintTemplates(MultipleDescriptionRequest request, String authorization,
            SecurityContext securityContext) {
        return describe(request, NamedResourceType.NAMED_PRINT_TEMPLATE);
    }

    public Response describeFunctionalityProfiles(String name, String authorization, SecurityContext securityContext) {
        return describe(name, NamedResourceType.NAMED_FUNCTIONALITY_PROFILE);
    }

    public Response describeAnalystConfig(String authorization, SecurityContext securityContext) {
        return call(proxy::describeAnalystConfig);
    }

    public Response describeProject(String name, boolean describeReferences, String authorization,
            SecurityContext securityContext) {
        return call(() -> proxy.describeProject(path(name), describeReferences));
    }

    public Response addProject(ProjectDefinition definition, String name, String authorization,
            SecurityContext securityContext) {
        return done(() -> proxy.addProject(path(name), definition));
    }

    public Response updateProject(ProjectDefinition definition, String name, String authorization,
            SecurityContext securityContext) {
        return done(() -> proxy.updateProject(path(name), definition));
    }

    public Response deleteProject(String name, String authorization, SecurityContext securityContext) {
        return done(() -> proxy.deleteProject(path(name)));
    }

    public Response getThumbnail(String name, String authorization, SecurityContext securityContext) {
        return call(() -> {
            byte[] image = proxy.getThumbnail(path(name));
            String type;
            try {
                type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return Response.ok(image, type == null ? MediaType.APPLICATION_OCTET_STREAM : type).build();
        });
    }

    public Response putThumbnail(Map<String, String> thumbnail, String name, String authorization,
            SecurityContext securityContext) {
        if (thumbnail == null || thumbnail.get("thumbnail") == null) {
            return Response.status(Response.Status.BAD_REQUEST).entity("No thumbnail").build();
        }
        return done(() -> proxy.putThumbnail(path(name), thumbnail.get("thumbnail")));
    }
}
