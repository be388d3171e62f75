// Stand-in for the engine class ProjectServiceProxy: projects are NamedProject resources of the repository, added, updated
// and described through the named-resource service stand-in, whose thumbnail store also keeps their thumbnails (a
// project's thumbnail goes with it when it is deleted). Resources of the other kinds are described if they are of the
// asked kind; an API key is not checked. Missing resources throw PathNotFoundException, wrong kinds
// IllegalArgumentException. Not the product's code.
package com.mapinfo.midev.service.project.ws.v1;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.namedresource.DescriptionDetailType;
import com.mapinfo.midev.service.namedresource.DescriptionRequest;
import com.mapinfo.midev.service.namedresource.NamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse;
import com.mapinfo.midev.service.project.rest.v1.json.definition.AnalystConfigurationDefinition;
import com.mapinfo.midev.util.MapInfoRuntimeException;

import java.util.ArrayList;

public class ProjectServiceProxy implements IProjectServiceProxy {
    private final NamedResourceServiceProxy resources = new NamedResourceServiceProxy();

    private interface Call<T> {
        T run() throws ServiceException;
    }

    private static <T> T call(Call<T> call) {
        try {
            return call.run();
        } catch (ServiceException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new MapInfoRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public ArrayList<String> listNamedProjects() {
        return call(() -> resources.getResourceNames("/", NamedResourceType.NAMED_PROJECT));
    }

    /** The description of a resource of the given kind (any kind for null). */
    @Override
    public DescriptionResponse describe(String resourceName, NamedResourceType resourceType) {
        com.mapinfo.midev.service.namedresource.DescriptionResponse found = call(() -> resources.describe(
                new DescriptionRequest(resourceName, null, DescriptionDetailType.MINIMAL, true, true, false)));
        if (resourceType != null && found.getType() != resourceType) {
            throw new IllegalArgumentException(resourceName + " is not a " + resourceType.getSimpleName());
        }
        DescriptionResponse response = new DescriptionResponse();
        response.setName(found.getName());
        response.setType(found.getType().getSimpleName());
        response.setDefinition(found.getDefinition());
        response.setReferences(found.getReferences());
        return response;
    }

    @Override
    public ArrayList<DescriptionResponse> describe(ArrayList<String> resourceNames, NamedResourceType resourceType) {
        ArrayList<DescriptionResponse> responses = new ArrayList<>();
        for (String name : resourceNames) {
            try {
                responses.add(describe(name, resourceType));
            } catch (RuntimeException e) {
                DescriptionResponse failed = new DescriptionResponse();
                failed.setName(name);
                failed.setErrorMessage(e.getMessage());
                responses.add(failed);
            }
        }
        return responses;
    }

    @Override
    public ArrayList<DescriptionResponse> describe(ArrayList<String> resourceNames, NamedResourceType resourceType,
            String apiKey) {
        return describe(resourceNames, resourceType);
    }

    /** The first stored Analyst configuration, empty when there is none. */
    @Override
    public AnalystConfigurationDefinition describeAnalystConfig() {
        com.mapinfo.midev.namedresource.service.definition.analyst.AnalystConfigurationDefinition found =
                call(resources::describeAnalystConfig);
        AnalystConfigurationDefinition definition = new AnalystConfigurationDefinition();
        if (found != null) {
            definition.getNamedMaps().addAll(found.getNamedMaps());
            definition.getNamedTables().addAll(found.getNamedTables());
        }
        return definition;
    }

    /** The project, followed (if asked) by the resources it refers to, each of its own kind. */
    @Override
    public ArrayList<DescriptionResponse> describeProject(String resourceName, boolean describeReferences) {
        ArrayList<DescriptionResponse> responses = new ArrayList<>();
        responses.add(describe(resourceName, NamedResourceType.NAMED_PROJECT));
        if (describeReferences) {
            responses.addAll(describe(new ArrayList<>(responses.get(0).getReferences()), null));
        }
        return responses;
    }

    @Override
    public void addProject(String resourceName, ProjectDefinition definition) {
        call(() -> {
            resources.addNamedResource(resourceName, definition);
            return null;
        });
    }

    @Override
    public void updateProject(String resourceName, ProjectDefinition definition) {
        call(() -> {
            resources.updateNamedResource(resourceName, definition);
            return null;
        });
    }

    @Override
    public void deleteProject(String resourceName) {
        try (Session session = Repository.login()) {
            String path = Session.normalize(resourceName);
            if (session.getType(path) != NamedResourceType.NAMED_PROJECT) {
                throw new IllegalArgumentException(resourceName + " is not a NamedProject");
            }
            session.remove(path);
            if (session.pathExists(NamedResourceServiceProxy.THUMBNAILS + path)) {
                session.remove(NamedResourceServiceProxy.THUMBNAILS + path);
            }
        }
    }

    @Override
    public byte[] getThumbnail(String resourceName) {
        return call(() -> resources.getThumbnail(resourceName));
    }

    /** The image is Base64 text. */
    @Override
    public void putThumbnail(String resourceName, String thumbnailImageStr) {
        call(() -> {
            resources.putThumbnail(resourceName, thumbnailImageStr);
            return null;
        });
    }
}
