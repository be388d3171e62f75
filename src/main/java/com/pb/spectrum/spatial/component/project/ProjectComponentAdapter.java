/*
 * Adapts an IProjectComponent to IProjectServiceProxy by supplying each call's Authentication from
 * SpatialSecurityManager and adding access control around the calls. Reads of a single project or
 * thumbnail check EXECUTE on the resource. Writes check WRITE on a folder: the nearest existing
 * parent folder for add and putThumbnail, and the resource's own folder for update and delete.
 * Listing filters the remote result afterwards, and the describe overloads pass through without a
 * check. Add registers the project in the access control database after the remote add returns,
 * and delete unregisters it after the remote delete returns. Both setters must be called before
 * any method is used.
 */
package com.pb.spectrum.spatial.component.project;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse;
import com.mapinfo.midev.service.project.rest.v1.json.definition.AnalystConfigurationDefinition;
import com.mapinfo.midev.service.project.ws.v1.IProjectServiceProxy;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.ControlledEntityManager;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.namedresource.INamedResourceComponent;
import com.pb.spectrum.spatial.component.utils.ResourceUtility;

import java.util.ArrayList;

import org.springframework.security.core.Authentication;

@SuppressWarnings( "deprecation" ) 
@LogExceptions
public final class ProjectComponentAdapter implements IProjectServiceProxy
{
    /**
     * getExistParentFolder casts this to INamedResourceComponent, so addProject and putThumbnail
     * need a component that implements both interfaces.
     */
    private final IProjectComponent m_remoteComponent;
    /**
     * Set after construction by its setter; every method uses it, including through
     * getAuthentication.
     */
    private SpatialSecurityManager m_securityManager;
    /**
     * Used only by addProject and deleteProject.
     */
    private ControlledEntityManager m_controlledEntityManager;
    
    public void setSpatialSecurityManager(SpatialSecurityManager securityManager){
        this.m_securityManager = securityManager;
    }

    public void setControlledEntityManager(ControlledEntityManager controlledEntityManager){
        this.m_controlledEntityManager = controlledEntityManager;
    }
    
    public ProjectComponentAdapter( IProjectComponent remoteProjectComponent )
    {       
        this.m_remoteComponent = remoteProjectComponent;
    }
    
    public ArrayList<String> listNamedProjects()
    {
        // For example, if the remote call returns [A, B] and the caller has EXECUTE only on A, the
        // filter leaves [A]; the result is copied into an ArrayList to match the declared return
        // type.
        ArrayList<String> projects = this.m_remoteComponent.listNamedProjects(getAuthentication());
       
        /*
         * Filtering the listed projects to match our security requirement
         */
        projects = new ArrayList<String>(m_securityManager.filterResourcePermission(projects, 
                                                                                    ProductSecurityPermission.EXECUTE));
        
        return projects;
    }

    /**
     * The three describe overloads and describeAnalystConfig only add the authentication and make
     * no permission check of their own.
     */
    public DescriptionResponse describe( String resourceName, NamedResourceType resourceType )
    {
        return this.m_remoteComponent.describe( resourceName, resourceType, getAuthentication() );
    }

    public ArrayList<DescriptionResponse> describe( ArrayList<String> resourceNames, NamedResourceType resourceType )
    {
        return this.m_remoteComponent.describe( resourceNames, resourceType, getAuthentication() );
        
    }

    public ArrayList<DescriptionResponse> describe( ArrayList<String> resourceNames, NamedResourceType resourceType, String apiKey )
    {
        return this.m_remoteComponent.describe( resourceNames, resourceType, apiKey, getAuthentication() );
    }

    public AnalystConfigurationDefinition describeAnalystConfig()
    {
        return this.m_remoteComponent.describeAnalystConfiguration( getAuthentication() );
    }
    
    public ArrayList<DescriptionResponse> describeProject( String resourceName, boolean describeReferences )
    {
        // The check runs before the remote call, so the remote call is reached only if the check
        // returns normally.
        m_securityManager.checkResourcePermission( resourceName,ProductSecurityPermission.EXECUTE );
      
        return this.m_remoteComponent.describeProject( resourceName, describeReferences, getAuthentication() );
    }

    public void addProject( String resourceName, ProjectDefinition definition )
    {
        // A new project's folder may not exist yet, so WRITE is checked on the nearest existing
        // parent folder.
        m_securityManager.checkFolderPermission(
                getExistParentFolder(resourceName), 
                ProductSecurityPermission.WRITE);
        
        // Registration below runs only if this call returns normally, so a failed add leaves
        // nothing registered.
        this.m_remoteComponent.addProject( resourceName, definition, getAuthentication() );
        
        // now add it to our access control database
        m_controlledEntityManager.registerNamedResource( resourceName,NamedResourceType.NAMED_PROJECT.value() );
    }

    public void updateProject( String resourceName, ProjectDefinition definition )
    {
        // The project already exists, so its own folder, derived from the name, is checked.
        m_securityManager.checkFolderPermission(
                ResourceUtility.toFolder(resourceName), 
                ProductSecurityPermission.WRITE);
        
        this.m_remoteComponent.updateProject( resourceName, definition, getAuthentication() );
    }

    public void deleteProject( String resourceName )
    {
        m_securityManager.checkFolderPermission(
                ResourceUtility.toFolder(resourceName), 
                ProductSecurityPermission.WRITE);
        
        // Unregistration below runs only after the remote delete returns normally.
        this.m_remoteComponent.deleteProject( resourceName, getAuthentication() );
        
        // now remove it from our access control database
        m_controlledEntityManager.unregisterNamedResource( resourceName );
    }

    public byte[] getThumbnail( String resourceName )
    {
        m_securityManager.checkResourcePermission(resourceName,ProductSecurityPermission.EXECUTE);
        
        return this.m_remoteComponent.getThumbnail( resourceName, getAuthentication());
    }

    public void putThumbnail( String path, String thumbnailImageStr )
    {
        // As in addProject, the target path may be new, so WRITE is checked on its nearest
        // existing parent folder.
        m_securityManager.checkFolderPermission(
                getExistParentFolder(path), 
                ProductSecurityPermission.WRITE);
        
        this.m_remoteComponent.putThumbnail( path, thumbnailImageStr, getAuthentication() );
    }
    
    /**
     * Fetched on every call, so each remote call carries the security manager's authentication at
     * that moment.
     */
    private Authentication getAuthentication()
    {
        return m_securityManager.getAuthentication();
    }
    
    private String getExistParentFolder(String resourceName){
        String folderName;
        try {
            folderName = ((INamedResourceComponent)m_remoteComponent).getExistParentFolder(resourceName);
        } catch (ServiceException ex) {
            // The RuntimeException carries the fault's message and the ServiceException's own
            // cause, rather than the ServiceException itself.
            throw new RuntimeException(ex.getFaultInfo().getMessage(), ex.getCause());
        }
        return folderName;
    }
}
