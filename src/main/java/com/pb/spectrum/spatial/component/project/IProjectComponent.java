/*
 * Defines the project operations a remote component provides: listing projects, describing named
 * resources, reading the analyst configuration, adding, updating and deleting projects, and
 * reading and writing thumbnails. Every method takes the caller's Authentication explicitly as its
 * last parameter rather than reading it from shared context. describe has three overloads: one
 * name, a list of names, and a list of names with an API key.
 */
package com.pb.spectrum.spatial.component.project;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse;
import com.mapinfo.midev.service.project.rest.v1.json.definition.AnalystConfigurationDefinition;

import java.util.ArrayList;

import org.springframework.security.core.Authentication;

public interface IProjectComponent
{
    public ArrayList<String> listNamedProjects( Authentication authentication );

    public DescriptionResponse describe( String resourceName, NamedResourceType resourceType, Authentication authentication );

    public ArrayList<DescriptionResponse> describe( ArrayList<String> resourceNames, NamedResourceType resourceType, Authentication authentication );

    /**
     * Same as the list form, but also carries an API key through to the implementation.
     */
    public ArrayList<DescriptionResponse> describe( ArrayList<String> resourceNames, NamedResourceType resourceType, String apiKey, Authentication authentication );

    public AnalystConfigurationDefinition describeAnalystConfiguration( Authentication authentication );

    /**
     * Returns a list; describeReferences asks for the project's referenced resources to be
     * described as well.
     */
    public ArrayList<DescriptionResponse> describeProject( String resourceName, boolean describeReferences, Authentication authentication );

    public void addProject( String resourceName, ProjectDefinition definition, Authentication authentication );

    public void updateProject( String resourceName, ProjectDefinition definition, Authentication authentication );

    public void deleteProject( String resourceName, Authentication authentication );

    public byte[] getThumbnail( String resourceName, Authentication authentication );

    /**
     * The thumbnail is supplied as a String here, while getThumbnail returns raw bytes.
     */
    public void putThumbnail( String resourceName, String thumbnailImageStr, Authentication authentication );

}
