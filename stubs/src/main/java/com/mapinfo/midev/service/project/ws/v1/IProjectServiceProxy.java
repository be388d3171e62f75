// Stand-in for the engine interface IProjectServiceProxy: the operations of the project service. Not the product's code.
package com.mapinfo.midev.service.project.ws.v1;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse;
import com.mapinfo.midev.service.project.rest.v1.json.definition.AnalystConfigurationDefinition;

import java.util.ArrayList;

public interface IProjectServiceProxy {
    ArrayList<String> listNamedProjects();

    DescriptionResponse describe(String resourceName, NamedResourceType resourceType);

    ArrayList<DescriptionResponse> describe(ArrayList<String> resourceNames, NamedResourceType resourceType);

    ArrayList<DescriptionResponse> describe(ArrayList<String> resourceNames, NamedResourceType resourceType, String apiKey);

    AnalystConfigurationDefinition describeAnalystConfig();

    ArrayList<DescriptionResponse> describeProject(String resourceName, boolean describeReferences);

    void addProject(String resourceName, ProjectDefinition definition);

    void updateProject(String resourceName, ProjectDefinition definition);

    void deleteProject(String resourceName);

    byte[] getThumbnail(String resourceName);

    void putThumbnail(String resourceName, String thumbnailImageStr);
}
