package com.pb.spectrum.spatial.component.project;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse;
import com.mapinfo.midev.service.project.rest.v1.json.definition.AnalystConfigurationDefinition;
import com.mapinfo.midev.service.project.ws.v1.ProjectServiceProxy;

import java.util.ArrayList;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Each method installs the given Authentication on the calling thread's security context and then
 * delegates. The proxy takes no identity argument, so the install must come before the call.
 */
public final class ProjectComponent implements IProjectComponent
{
    /**
     * One proxy per component, created with the instance and never replaced.
     */
    private final ProjectServiceProxy m_serviceProxy = new ProjectServiceProxy();
    
    public ArrayList<String> listNamedProjects( Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        // The Authentication is left on the context after return and is never cleared here. Later
        // work on the same thread sees it. A null argument leaves the context unauthenticated.
        return m_serviceProxy.listNamedProjects();
    }
    
    public DescriptionResponse describe( String resourceName, NamedResourceType resourceType, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        return m_serviceProxy.describe( resourceName, resourceType );
    }

    public ArrayList<DescriptionResponse> describe( ArrayList<String> resourceNames, NamedResourceType resourceType, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        return m_serviceProxy.describe( resourceNames, resourceType );
    }

    public ArrayList<DescriptionResponse> describe( ArrayList<String> resourceNames, NamedResourceType resourceType, String apiKey, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        // apiKey is passed through untouched.
        return m_serviceProxy.describe( resourceNames, resourceType, apiKey );
    }

    public AnalystConfigurationDefinition describeAnalystConfiguration( Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        return m_serviceProxy.describeAnalystConfig();
    }
    
    public ArrayList<DescriptionResponse> describeProject( String resourceName, boolean describeReferences, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        return m_serviceProxy.describeProject( resourceName, describeReferences );
    }

    public void addProject( String resourceName, ProjectDefinition definition, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        m_serviceProxy.addProject( resourceName, definition );
    }

    public void updateProject( String resourceName, ProjectDefinition definition, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        m_serviceProxy.updateProject( resourceName, definition );
    }

    public void deleteProject( String resourceName, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );
        
        m_serviceProxy.deleteProject( resourceName );
    }

    public byte[] getThumbnail( String resourceName, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        return m_serviceProxy.getThumbnail( resourceName );
    }

    public void putThumbnail( String resourceName, String thumbnailImageStr, Authentication authentication )
    {
        // set security token on the current security context
        SecurityContextHolder.getContext().setAuthentication( authentication );

        m_serviceProxy.putThumbnail( resourceName, thumbnailImageStr );
    }
}
