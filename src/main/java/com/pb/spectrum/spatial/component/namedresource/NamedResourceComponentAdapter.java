/*
 * Guards a remote named-resource component and a manager component behind the spatial security
 * manager, forwarding requests only after role and folder-permission checks and trimming results
 * down to what the caller may see. Overloads without an Authentication fetch it from the security
 * manager and hand off to the variant that takes one, where the checks live. A typical call checks
 * the role first, then read or write permission on the folders involved, delegates to the remote
 * component, filters the returned paths, and finally registers, unregisters or moves entries in
 * the controlled entity manager when the remote call reports success. The four collaborators
 * arrive through setters and must all be set before any call. User, role and ACL queries near the
 * end go to the security manager.
 */
package com.pb.spectrum.spatial.component.namedresource;

import com.mapinfo.midev.data.IConnectionBrowserNode;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.MISqlLanguageException;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.TableSpecificationList;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.namedresource.service.BrowseConnectionRequest;
import com.mapinfo.midev.namedresource.service.DeleteNamedResourceResult;
import com.mapinfo.midev.namedresource.service.FeatureTypeResponse;
import com.mapinfo.midev.namedresource.service.HarvestNodeResult;
import com.mapinfo.midev.namedresource.service.HarvestRequest;
import com.mapinfo.midev.namedresource.service.HarvestResponse;
import com.mapinfo.midev.namedresource.service.LocateDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDataSourceResponse;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceResponse;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceRequest;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceResult;
import com.mapinfo.midev.namedresource.service.NamedResourceReference;
import com.mapinfo.midev.namedresource.service.NamedResourceServiceOperations;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.SearchRequest;
import com.mapinfo.midev.namedresource.service.SearchResponse;
import com.mapinfo.midev.namedresource.service.SymbolInfo;
import com.mapinfo.midev.namedresource.service.TestConnectionRequest;
import com.mapinfo.midev.namedresource.service.UseConnectionResult;
import com.mapinfo.midev.namedresource.service.ValidationInfo;
import com.mapinfo.midev.namedresource.service.definition.IResourceDefinition;
import com.mapinfo.midev.namedresource.service.definition.WFSNamespaceDefinition;
import com.mapinfo.midev.namedresource.service.definition.analyst.AnalystConfigurationDefinition;
import com.mapinfo.midev.namedresource.service.mws.ImportWorkspaceResult;
import com.mapinfo.midev.repository.JCRUtilities;
import com.mapinfo.midev.repository.PathNotFoundException;
import com.mapinfo.midev.service.namedresource.DescriptionDetailType;
import com.mapinfo.midev.service.namedresource.DescriptionRequest;
import com.mapinfo.midev.service.namedresource.DescriptionResponse;
import com.mapinfo.midev.service.namedresource.FindDataSourceRequest;
import com.mapinfo.midev.service.namedresource.FindDataSourceResponse;
import com.mapinfo.midev.service.namedresource.FolderDetails;
import com.mapinfo.midev.service.namedresource.INamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.Permission;
import com.mapinfo.midev.service.namedresource.ProxyResultWrapper;
import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.AclEntry;
import com.mapinfo.midev.service.namedresource.acl.IAclStore;
import com.mapinfo.midev.service.namedresource.acl.MergeResult;
import com.mapinfo.midev.service.namedresource.rest.json.jackson.common.RoleType;
import com.mapinfo.midev.service.namedresource.rest.json.jackson.common.UserDetails;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusRequest;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusResponse;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.NamedResource;
import com.mapinfo.midev.service.namedresource.v1.NamedResourceReferences;
import com.mapinfo.midev.service.namedresource.v1.NamedResourcedInReference;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.SearchNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencedInRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencedInResponse;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesResponse;
import com.mapinfo.midev.service.namedresource.v1.UpdateNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.UpdateNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.UploadTableRequest;
import com.mapinfo.midev.service.namedresource.v1.UploadTableResponse;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;
import com.pb.spectrum.spatial.component.acl.AclUpgrader;
import com.pb.spectrum.spatial.component.acl.ControlledEntityManager;
import com.pb.spectrum.spatial.component.acl.RemoveAclResources;
import com.pb.spectrum.spatial.component.acl.ResourceTypeWithException;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.manager.IManagerServiceComponent;
import com.pb.spectrum.spatial.component.utils.ResourceUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;

// @formatter:off
@LogExceptions
public class NamedResourceComponentAdapter implements INamedResourceServiceProxy, INamedResourceComponent,
        IManagerServiceComponent, IAclStore {
    private static final Logger LOGGER = LoggerFactory.getLogger(NamedResourceComponentAdapter.class);
    /**
     * Receives nearly all named-resource calls once the checks pass; no method tests it for null,
     * so setRemoteComponent must run before any call.
     */
    private INamedResourceComponent remoteComponent;
    /**
     * Used only by the manager-component methods near the end of the class, each after a role
     * check.
     */
    private IManagerServiceComponent managerComponent;
    /**
     * Registry of controlled resources, updated only after a remote call succeeds; folder paths
     * handed to it on delete and for user folders end in a slash.
     */
    private ControlledEntityManager controlledEntityManager;
    /**
     * Source of the current Authentication, role checks, folder-permission checks, permission
     * filtering and the user, role and ACL data; nearly every public method calls it first.
     */
    private SpatialSecurityManager m_securityManager;

    /**
     * Plain setter injection with no constructor logic, so whichever setter is skipped leaves its
     * field null and the first call that uses it fails with a NullPointerException.
     */
    public void setRemoteComponent(INamedResourceComponent remoteComponent) {
        this.remoteComponent = remoteComponent;
    }

    public void setManagerServiceComponent(IManagerServiceComponent managerComponent) {
        this.managerComponent = managerComponent;
    }

    public void setControlledEntityManager(ControlledEntityManager controlledEntityManager) {
        this.controlledEntityManager = controlledEntityManager;
    }

    public void setSpatialSecurityManager(SpatialSecurityManager securityManager) {
        m_securityManager = securityManager;
    }

    /**
     * This and the single-request overloads that follow take the Authentication from the security
     * manager at call time and forward to the two-argument variant, where the role and permission
     * checks are made.
     */
    @Override
    public AddNamedResourceResponse addNamedResource(AddNamedResourceRequest request) throws ServiceException {
        return addNamedResource(request, getAuthentication());
    }

    @Override
    public UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest request) throws ServiceException {
        return updateNamedResource(request, getAuthentication());
    }

    @Override
    public DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest request) throws ServiceException {
        return deleteNamedResource(request, getAuthentication());
    }

    /**
     * The REST flavour returns a DeleteNamedResourceResult, whose isDeleted flag drives registry
     * cleanup instead of the SOAP response's status flag.
     */
    public DeleteNamedResourceResult deleteNamedResourceREST(DeleteNamedResourceRequest deleteNamedResourceRequest) throws ServiceException {
        return deleteNamedResourceREST(deleteNamedResourceRequest, getAuthentication());
    }

    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> deleteNamedResources(
            ArrayList<DeleteNamedResourceRequest> requests) throws ServiceException {
        return deleteNamedResources(requests, getAuthentication());
    }

    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>> deleteNamedResourcesREST(
            ArrayList<DeleteNamedResourceRequest> requests) throws ServiceException {
        return deleteNamedResourcesREST(requests, getAuthentication());
    }

    /**
     * The two-argument read returns the resource as raw bytes; SOAPNamedResourceServiceUtil turns
     * them into the SOAP response object here, after the permission check has already run.
     */
    @Override
    public ReadNamedResourceResponse readNamedResource(ReadNamedResourceRequest request) throws ServiceException {
        byte[] response = readNamedResource(request, getAuthentication());
        return SOAPNamedResourceServiceUtil.getReadNamedResourceResponse(response);
    }

    @Override
    public ListNamedResourceResponse listNamedResources(ListNamedResourceRequest request) throws ServiceException {
        return listNamedResources(request, getAuthentication());
    }

    /**
     * Forwards to searchNamedResource, singular, which is where the READ filter on the results is
     * applied.
     */
    @Override
    public SearchNamedResourceResponse searchNamedResources(SearchNamedResourceRequest request)
            throws ServiceException {
        return searchNamedResource(request, getAuthentication());
    }

    @Override
    public GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest request)
            throws ServiceException {
        return getUploadTableStatus(request, getAuthentication());
    }

    public AnalystConfigurationDefinition describeAnalystConfig() throws ServiceException {
        return describeAnalystConfig(getAuthentication());
    }

    public DescriptionResponse describe(DescriptionRequest request) throws ServiceException {
        return describe(request, getAuthentication());
    }

    public ArrayList<ProxyResultWrapper<DescriptionResponse>> describe(ArrayList<DescriptionRequest> requests)
            throws ServiceException {
        return describe(requests, getAuthentication());
    }

    /**
     * Renaming is carried out as a move; the two-argument rename works out the target path and
     * discards the move result.
     */
    public void rename(String originalResourcePath, String newResource, boolean force) throws ServiceException {
        rename(originalResourcePath, newResource, force, getAuthentication());
    }

    public MoveNamedResourceResult moveNamedResource(String originalResourcePath, String newResource, boolean force)
            throws ServiceException {
        return moveNamedResource(originalResourcePath, newResource, force, getAuthentication());
    }

    public ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> moveNamedResources(
            ArrayList<MoveNamedResourceRequest> requests) throws ServiceException {
        return moveNamedResources(requests, getAuthentication());
    }

    /**
     * Definition-based add; unlike the request-based add, the resource type comes from the
     * definition rather than from a describe call after the add.
     */
    public void addNamedResource(String path, IResourceDefinition definition) throws ServiceException {
        addNamedResource(path, definition, getAuthentication());
    }

    public void updateNamedResource(String path, IResourceDefinition definition) throws ServiceException {
        updateNamedResource(path, definition, getAuthentication());
    }

    public void testConnection(TestConnectionRequest request) throws ServiceException {
        testConnection(request, getAuthentication());
    }

    public IConnectionBrowserNode browseConnection(BrowseConnectionRequest browseConnectionRequest)
            throws ServiceException {
        return browseConnection(browseConnectionRequest, getAuthentication());
    }

    public HarvestResponse harvest(HarvestRequest request) throws ServiceException {
        return harvest(request, getAuthentication());
    }

    /**
     * Query validation parses the query locally to find its tables before the remote component
     * sees it.
     */
    public ValidationInfo validateQueryString(String query, boolean isSimpleView) throws ServiceException {
        return validateQueryString(query, isSimpleView, getAuthentication());
    }

    public ValidationInfo validateQuery(String query, ArrayList<BoundParameter> boundParameters, boolean isSimpleView)
            throws ServiceException {
        return validateQuery(query, boundParameters, isSimpleView, getAuthentication());
    }

    public ArrayList<String> findCompatibleTablesForConnection(String connectionPath) throws ServiceException {
        return findCompatibleTablesForConnection(connectionPath, getAuthentication());
    }

    public ArrayList<String> findCompatibleConnectionsForDataSource(String dataSource) throws ServiceException {
        return findCompatibleConnectionsForDataSource(dataSource, getAuthentication());
    }

    public boolean isFolderValidForDataSource(String folder, String dataSource) throws ServiceException {
        return isFolderValidForDataSource(folder, dataSource, getAuthentication());
    }

    public ArrayList<UseConnectionResult> updateTablesToUseConnection(String connectionPath,
                                                                      ArrayList<String> tablePaths) throws ServiceException {
        return updateTablesToUseConnection(connectionPath, tablePaths, getAuthentication());
    }

    @Override
    public SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest request)
            throws ServiceException {
        return searchReferencedIn(request, getAuthentication());
    }

    public ArrayList<NamedResourceReference> searchReferencedInREST(SearchReferencedInRequest request)
            throws ServiceException {
        return searchReferencedInREST(request, getAuthentication());
    }

    @Override
    public SearchReferencesResponse searchReferences(SearchReferencesRequest request) throws ServiceException {
        return searchReferences(request, getAuthentication());
    }

    public ArrayList<NamedResourceReference> searchReferencesREST(SearchReferencesRequest request)
            throws ServiceException {
        return searchReferencesREST(request, getAuthentication());
    }

    @Override
    public UploadTableResponse uploadTable(UploadTableRequest request) throws ServiceException {
        return uploadTable(request, getAuthentication());
    }

    public SearchResponse search(SearchRequest request) throws ServiceException {
        return search(request, getAuthentication());
    }

    /**
     * Disposes only the remote component.
     */
    @Override
    public void dispose() {
        remoteComponent.dispose();
    }

    /**
     * Forwards to findDatasources, spelled with a lowercase s, which applies only the role check.
     */
    public ArrayList<FindDataSourceResponse> findDataSources(ArrayList<FindDataSourceRequest> requests)
            throws ServiceException {
        return findDatasources(requests, getAuthentication());
    }

    public LocateDataSourceResponse locateDataSources(
            LocateDataSourceRequest locateDataSourceRequest) throws ServiceException {
        return locateDataSources(locateDataSourceRequest, getAuthentication());
    }

    public LocateDatabaseDataSourceResponse locateDatabaseDataSources(
            LocateDatabaseDataSourceRequest locateDatabaseDataSourceRequest) throws ServiceException {
        return locateDatabaseDataSources(locateDatabaseDataSourceRequest, getAuthentication());
    }

    public ImportWorkspaceResult importMapInfoWorkspace(String body, String path, File connectionPath,
                                                        String localPath) throws ServiceException {
        return importMapInfoWorkspace(body, path, connectionPath, localPath, getAuthentication());
    }

    public ArrayList<String> getResourceNames(String startingPath, NamedResourceType namedResourceType)
            throws ServiceException {
        return getResourceNames(startingPath, namedResourceType, getAuthentication());
    }

    /**
     * Returns the top level folders among the given resources that the user can write to.
     */
    public ArrayList<String> filterResources(ArrayList<String> resources) {
        // Keeps the resources the caller can write, then passes the survivors to
        // ResourceUtility.getTopFolders, whose result is returned.
        List<String> filteredResources = filterResources(resources, ProductSecurityPermission.WRITE);
        filteredResources = ResourceUtility.getTopFolders(filteredResources);
        return (ArrayList<String>) filteredResources;
    }

    public List<String> filterResources(ArrayList<String> resources, ProductSecurityPermission permissionType) {
        // The role check comes first, so any exception it raises stops the filter from running at
        // all.
        m_securityManager.validateAdminOrSubAdminRole();
        return m_securityManager.filterResourcePermission(resources, permissionType);
    }

    /**
     * Any path that is not a folder gives false, including one that does not exist, because
     * isFolder answers false for a missing path. A folder path such as "maps/world" is first
     * turned into "/maps/world/", and the answer is true when listFolders returns at least one
     * writable entry.
     */
    public boolean hasWritePermission(String resourcePath) throws ServiceException {
        if (isFolder(resourcePath)) {
            resourcePath = StringUtils.appendIfMissing(StringUtils.prependIfMissing(resourcePath, "/"), "/");
            // listFolders also puts the root "/" into the candidate list, so the result can be
            // non-empty because of the root entry alone, even when no subfolder is writable.
            return !listFolders(resourcePath, ProductSecurityPermission.WRITE).isEmpty();
        }
        return false;
    }

    /**
     * Collects the folder names getResourceNames reports under resourcePath, each with a trailing
     * slash, adds the root, and keeps those the caller holds the given permission on. If
     * getResourceNames fails, nothing has been added yet, so the exception is logged and an empty
     * list is returned instead of being thrown.
     */
    public List<String> listFolders(String resourcePath, ProductSecurityPermission permission) {
        List<String> foldersList = new ArrayList<>();
        try {
            List<String> foldersTypeList = getResourceNames(resourcePath, NamedResourceType.FOLDER, getAuthentication());
            for (String folder : foldersTypeList) {
                // Folder entries are compared in slash-terminated form, e.g. "/maps" becomes
                // "/maps/", the same form used for folder keys elsewhere in this class.
                foldersList.add(StringUtils.appendIfMissing(folder, "/"));
            }
            // The root is listed unconditionally before filtering, so a permission granted on "/"
            // can show up even when resourcePath has no subfolders.
            foldersList.add("/");

            foldersList = m_securityManager.filterResourcePermission(foldersList, permission);
        } catch (ServiceException ex) {
            LOGGER.error("Error checking folders with " + permission + " permission for resource path: "
                    + resourcePath + " \n" + ex.getMessage(), ex);
        }

        return foldersList;
    }

    /**
     * Passes straight through with no role check, unlike most delegating methods here; listFolders
     * and the one-argument getResourceNames both reach the remote component through it.
     */
    @Override
    public ArrayList<String> getResourceNames(String startingPath, NamedResourceType namedResourceType,
                                              Authentication auth) throws ServiceException {
        return remoteComponent.getResourceNames(startingPath, namedResourceType, auth);
    }

    /**
     * Same pattern as above: the Authentication is fetched here and the two-argument method
     * applies the checks.
     */
    public String createUniqueName(String attemptedPath) throws ServiceException {
        return createUniqueName(attemptedPath, getAuthentication());
    }

    public ArrayList<String> listSymbolFolders() throws ServiceException {
        return listSymbolFolders(getAuthentication());
    }

    public ArrayList<SymbolInfo> getCustomSymbols(String startPath, boolean includeImage) throws ServiceException {
        return getCustomSymbols(startPath, includeImage, getAuthentication());
    }

    public void saveCustomSymbol(String path, String image) throws ServiceException {
        saveCustomSymbol(path, image, getAuthentication());
    }

    public void deleteCustomSymbol(String path) throws ServiceException {
        deleteCustomSymbol(path, getAuthentication());
    }

    public void createUsersFolder(ArrayList<String> users) throws ServiceException {
        createUsersFolder(users, getAuthentication());
    }

    public void deleteUsersFolder(ArrayList<String> users) throws ServiceException {
        deleteUsersFolder(users, getAuthentication());
    }

    public ArrayList<String> listUsersFolder() throws ServiceException {
        return listUsersFolder(getAuthentication());
    }

    /**
     * getThumbnail and putThumbnail map to the project-thumbnail methods, which check READ or
     * WRITE on the folder holding the thumbnail's path.
     */
    public byte[] getThumbnail(String path) throws ServiceException {
        return getProjectThumbnail(path, getAuthentication());
    }

    public void putThumbnail(String path, String thumbnailImageStr) throws ServiceException {
        putProjectThumbnail(path, thumbnailImageStr, getAuthentication());
    }

    public ArrayList<String> searchTableReferences(String path, TableType tableType) throws ServiceException {
        return searchTableReferences(path, tableType, getAuthentication());
    }

    /**
     * The symbol operations from here to deleteCustomSymbol only require the admin or sub-admin
     * role; no folder permission is checked for the symbol path.
     */
    @Override
    public ArrayList<String> listSymbolFolders(Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.listSymbolFolders(auth);
    }

    @Override
    public ArrayList<SymbolInfo> getCustomSymbols(String startPath, boolean includeImage,
                                                  Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.getCustomSymbols(startPath, includeImage, auth);
    }

    @Override
    public void saveCustomSymbol(String path, String image, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        remoteComponent.saveCustomSymbol(path, image, auth);
    }

    @Override
    public void deleteCustomSymbol(String path, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        remoteComponent.deleteCustomSymbol(path, auth);
    }

    /**
     * Steps run in a fixed order: admin role, refusal of the "admin" user, role check of the
     * target users, remote folder creation, registry entries, then ACL grants. A step that throws
     * ends the method, so the registry entries and ACLs are written only after the remote creation
     * has returned.
     */
    @Override
    public void createUsersFolder(ArrayList<String> users, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminRole();
        // The match is exact and case-sensitive, so only the literal name "admin" is refused; the
        // whole batch is rejected when it appears anywhere in the list.
        if (users.contains("admin")) {
            throw new IllegalArgumentException("User folder can not be created for admin user.");
        }

        // Looks up the roles held by all target users and passes them to the security manager's
        // spatial-admin check before anything is created.
        validateRolesForSpatialAdmin(users);
        remoteComponent.createUsersFolder(users, auth);

        // Register entity for registry
        registerUsersFolder(users);

        // Each user gets an ACL on their own folder granting READ, WRITE, CREATE, DELETE and
        // EXECUTE, handed to mergeGrantAcls in one map.
        Map<String, Acl> aclMap = createResourceAclMap(users);
        m_securityManager.mergeGrantAcls(aclMap);
    }

    /**
     * Mirrors createUsersFolder: the same admin checks and refusal of "admin", the remote
     * deletion, then the registry entries for those user folders are dropped.
     */
    @Override
    public void deleteUsersFolder(ArrayList<String> users, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminRole();
        if (users.contains("admin")) {
            throw new IllegalArgumentException("User folder can not be deleted for admin user.");
        }

        validateRolesForSpatialAdmin(users);
        remoteComponent.deleteUsersFolder(users, auth);

        // Unregister entity for registry
        unregisterUsersFolder(users);
    }

    /**
     * The remote folder list is intersected with the security manager's known users, so a folder
     * whose name matches no current user is left out. Example: folders [u1, old] with users [u1,
     * u2] give [u1].
     */
    @Override
    public ArrayList<String> listUsersFolder(Authentication auth) throws ServiceException {
        m_securityManager.validateAdminRole();
        ArrayList<String> usersFolder = remoteComponent.listUsersFolder(auth);
        return (ArrayList<String>) CollectionUtils.intersection(usersFolder, m_securityManager.getAllUsers());
    }

    @Override
    public byte[] getProjectThumbnail(String path, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        // An empty or null path skips the folder check and goes straight to the remote component;
        // otherwise READ is required on the folder containing the project.
        if (StringUtils.isNotEmpty(path)) {
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(path), ProductSecurityPermission.READ);
        }
        return remoteComponent.getProjectThumbnail(path, auth);
    }

    /**
     * Can only save a thumbnail to folders you have write access to.
     */
    @Override
    public void putProjectThumbnail(String path, String thumbnailImageStr, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        // Same empty-path rule as getProjectThumbnail, but the containing folder must allow WRITE.
        if (StringUtils.isNotEmpty(path)) {
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(path), ProductSecurityPermission.WRITE);
        }
        remoteComponent.putProjectThumbnail(path, thumbnailImageStr, auth);
    }

    /**
     * Two layers of READ apply: one on the folder holding the starting path before the search,
     * then a filter on each table path returned, so tables the caller cannot read drop out of an
     * otherwise allowed search.
     */
    @Override
    public ArrayList<String> searchTableReferences(String path, TableType tableType,
                                                   Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        if (StringUtils.isNotEmpty(path)) {
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(path), ProductSecurityPermission.READ);
        }
        ArrayList<String> tables = remoteComponent.searchTableReferences(path, tableType, auth);
        // The filtered List is copied into a new ArrayList because the declared return type is
        // ArrayList.
        return new ArrayList<>(m_securityManager.filterResourcePermission(tables, ProductSecurityPermission.READ));
    }

    /**
     * WFS namespace overloads; the two-argument forms further down check only the role.
     */
    public ArrayList<FeatureTypeResponse> getFeatureTypes(String namespaceIdentifier) throws ServiceException {
        return getFeatureTypes(namespaceIdentifier, getAuthentication());
    }

    public void addWFSNamespace(String path, WFSNamespaceDefinition namespaceDefinition) throws ServiceException {
        addWFSNamespace(path, namespaceDefinition, getAuthentication());
    }

    public void updateWFSNamespace(String path, WFSNamespaceDefinition namespaceDefinition) throws ServiceException {
        updateWFSNamespace(path, namespaceDefinition, getAuthentication());
    }

    public void deleteWFSNamespace(String path,
                                   String namespaceIdentifier) throws ServiceException {
        deleteWFSNamespace(path, namespaceIdentifier, getAuthentication());
    }

    /**
     * Named-connection detection looks at the XML element carried in the request: its tag name is
     * lowercased and searched for "namedconnection", so "NamedConnection" or "ns:namedConnection"
     * both match. When the resource or its element is missing, the admin-or-sub-admin rule applies
     * instead.
     */
    @Override
    public AddNamedResourceResponse addNamedResource(AddNamedResourceRequest request, Authentication auth) throws ServiceException {
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        if (request.getResource() != null && request.getResource().getAny() != null && request.getResource().getAny().getTagName().toLowerCase()
                .contains("namedconnection")) {
            m_securityManager.validateAdminRole();
        } else {
            m_securityManager.validateAdminOrSubAdminRole();
        }
        // isNoneEmpty with one argument behaves like isNotEmpty, so an empty or null path skips
        // the check; otherwise WRITE is checked on whatever folder getExistParentFolder returns
        // for the path.
        if (StringUtils.isNoneEmpty(request.getPath())) {
            String parent = getExistParentFolder(request.getPath());
            m_securityManager.checkFolderPermission(parent, ProductSecurityPermission.WRITE);
        }

        AddNamedResourceResponse response = remoteComponent.addNamedResource(request, auth);
        // Registration needs the resource type, which the XML request does not expose directly, so
        // a minimal describe is made after the add; nothing is registered when the status is
        // false.
        if (response.isStatus()) {
            controlledEntityManager.registerNamedResource(request.getPath(), queryResourceType(request.getPath(), auth).value());
        }
        return response;
    }

    /**
     * The type lookup runs before any role check, because the role needed depends on whether the
     * path is a named connection.
     */
    @Override
    public DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest request, Authentication auth) throws ServiceException {
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        NamedResourceType resourceType = remoteComponent.getResourceType(request.getPath(), auth);
        if (resourceType == NamedResourceType.NAMED_CONNECTION) {
            m_securityManager.validateAdminRole();
        } else {
            m_securityManager.validateAdminOrSubAdminRole();
        }

        // WRITE is required on the folder containing the path; an empty path skips this check and
        // is passed to the remote component as is.
        if (StringUtils.isNoneEmpty(request.getPath())) {
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(request.getPath()), ProductSecurityPermission.WRITE);
        }

        // The registry key is worked out before deleting: isFolder asks the remote component, and
        // once the resource is gone a not-found path makes isFolder answer false, which would lose
        // the trailing slash. Example: folder "maps/old" becomes "/maps/old/", a table "maps/t1"
        // becomes "/maps/t1".
        String path = StringUtils.prependIfMissing(request.getPath(), "/");
        if (isFolder(path)) {
            path = StringUtils.appendIfMissing(path, "/");
        }

        // Unregistering happens only on a true status, so a failed remote delete leaves the
        // registry untouched.
        DeleteNamedResourceResponse response = remoteComponent.deleteNamedResource(request, auth);
        if (response.isStatus()) {
            controlledEntityManager.unregisterNamedResource(path);
        }
        return response;
    }

    /**
     * REST variant: unlike deleteNamedResource, the leading slash is added only for folders, and
     * the WRITE check runs unconditionally. The isDeleted flag of the result decides whether the
     * entry is unregistered.
     */
    @Override
    public DeleteNamedResourceResult deleteNamedResourceREST(DeleteNamedResourceRequest request, Authentication auth) throws ServiceException {
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        NamedResourceType resourceType = remoteComponent.getResourceType(request.getPath(), auth);
        if (resourceType == NamedResourceType.NAMED_CONNECTION) {
            m_securityManager.validateAdminRole();
        } else {
            m_securityManager.validateAdminOrSubAdminRole();
        }

        // A folder "maps/old" turns into "/maps/old/" before both the permission check and the
        // registry call; non-folder paths are used exactly as given.
        String path = request.getPath();
        if (isFolder(path)) {
            path = StringUtils.appendIfMissing(StringUtils.prependIfMissing(path, "/"), "/");
        }
        m_securityManager.checkFolderPermission(ResourceUtility.toFolder(path), ProductSecurityPermission.WRITE);

        DeleteNamedResourceResult response = remoteComponent.deleteNamedResourceREST(request, auth);
        if (response.isDeleted()) {
            controlledEntityManager.unregisterNamedResource(path);
        }
        return response;
    }

    /**
     * Checks for the whole batch finish before any resource is deleted: each path's type is
     * fetched, named connections are set aside for the admin test, and the folders of all other
     * paths go into one set checked for WRITE in a single filter call. One failing check rejects
     * the entire batch.
     */
    @Override
    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> deleteNamedResources(
            ArrayList<DeleteNamedResourceRequest> requests, Authentication auth) throws ServiceException {
        // If any of the requests is for a named connection then make sure the user is an admin. If this is false then all should have admin or sub-admin role
        m_securityManager.validateAdminOrSubAdminRole();
        Set<String> folderSet = new LinkedHashSet<>();
        Set<String> namedConnectionSet = new LinkedHashSet<>();
        for (DeleteNamedResourceRequest request : requests) {
            String path = request.getPath();
            // One remote type lookup is made per request; a folder path is made slash-terminated
            // before toFolder sees it, e.g. "maps/old" becomes "/maps/old/".
            NamedResourceType resourceType = remoteComponent.getResourceType(path, auth);
            if (resourceType == NamedResourceType.NAMED_CONNECTION) {
                namedConnectionSet.add(path);
                continue;
            }
            if (resourceType == NamedResourceType.FOLDER) {
                path = StringUtils.appendIfMissing(StringUtils.prependIfMissing(path, "/"), "/");
            }
            // The LinkedHashSet drops duplicates, so ten tables in one folder produce a single
            // permission entry, while request order is kept for the denial message.
            folderSet.add(ResourceUtility.toFolder(path));
        }
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        validateAdminRoleForNamedConnections(namedConnectionSet);
        checkPermissionsThroughFilter(folderSet, ProductSecurityPermission.WRITE);

        // Results come back as one wrapper per resource; a wrapper with a null result is skipped,
        // and each successful one is unregistered below.
        ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> responses = remoteComponent.deleteNamedResources(requests, auth);
        for (int i = 0; i < responses.size(); i++) {
            ProxyResultWrapper<DeleteNamedResourceResponse> wrapper = responses.get(i);
            try {
                // A result name counts as a folder when its slash-suffixed form is in folderSet,
                // e.g. "/maps/old" matches "/maps/old/"; otherwise the name is unregistered as is.
                if ((wrapper.getResult() != null) && wrapper.getResult().isStatus()) {
                    String path = wrapper.getName();
                    if (folderSet.contains(path + "/")) {
                        path = path + "/";
                    }
                    controlledEntityManager.unregisterNamedResource(path);
                }
            } catch (Exception ex) {
                // A registry failure does not abort the loop or the batch; the wrapper at this
                // index is replaced by one carrying the exception, so the caller sees that entry
                // as failed even though the remote delete went through.
                responses.set(i, new ProxyResultWrapper<>(wrapper.getName(), ex));
            }
        }
        return responses;
    }

    /**
     * REST copy of deleteNamedResources with identical checks; only the success test differs,
     * using isDeleted on DeleteNamedResourceResult.
     */
    @Override
    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>> deleteNamedResourcesREST(
            ArrayList<DeleteNamedResourceRequest> requests, Authentication auth) throws ServiceException {
        // If any of the requests is for a named connection then make sure the user is an admin. If this is false then all should have admin or sub-admin role
        m_securityManager.validateAdminOrSubAdminRole();
        Set<String> folderSet = new LinkedHashSet<>();
        Set<String> namedConnectionSet = new LinkedHashSet<>();
        for (DeleteNamedResourceRequest request : requests) {
            String path = request.getPath();
            NamedResourceType resourceType = remoteComponent.getResourceType(path, auth);
            if (resourceType == NamedResourceType.NAMED_CONNECTION) {
                namedConnectionSet.add(path);
                continue;
            }
            if (resourceType == NamedResourceType.FOLDER) {
                path = StringUtils.appendIfMissing(StringUtils.prependIfMissing(path, "/"), "/");
            }
            folderSet.add(ResourceUtility.toFolder(path));
        }
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        validateAdminRoleForNamedConnections(namedConnectionSet);
        checkPermissionsThroughFilter(folderSet, ProductSecurityPermission.WRITE);

        ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>> responses =
                remoteComponent.deleteNamedResourcesREST(requests, auth);
        for (int i = 0; i < responses.size(); i++) {
            ProxyResultWrapper<DeleteNamedResourceResult> wrapper = responses.get(i);
            try {
                if ((wrapper.getResult() != null) && wrapper.getResult().isDeleted()) {
                    String path = wrapper.getName();
                    if (folderSet.contains(path + "/")) {
                        path = path + "/";
                    }
                    controlledEntityManager.unregisterNamedResource(path);
                }
            } catch (Exception ex) {
                responses.set(i, new ProxyResultWrapper<>(wrapper.getName(), ex));
            }
        }
        return responses;
    }

    @Override
    public GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest request,
                                                             Authentication auth) throws ServiceException {
        // Only the role check applies to status polling.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.getUploadTableStatus(request, auth);
    }

    @Override
    public ListNamedResourceResponse listNamedResources(ListNamedResourceRequest request, Authentication auth)
            throws ServiceException {
        // Results are trimmed to resources the caller can READ; the response object itself is
        // modified and returned.
        m_securityManager.validateAdminOrSubAdminRole();
        ListNamedResourceResponse response = remoteComponent.listNamedResources(request, auth);
        return filterResourcePermission(response, ProductSecurityPermission.READ);
    }

    /**
     * No role check is made here; the listing is trimmed to resources the caller may EXECUTE
     * rather than READ.
     */
    public ListNamedResourceResponse listExecutableNamedResources(ListNamedResourceRequest request, Authentication auth)
            throws ServiceException {
        ListNamedResourceResponse response = remoteComponent.listNamedResources(request, auth);
        return filterResourcePermission(response, ProductSecurityPermission.EXECUTE);
    }

    /**
     * Filters a listing in place: the paths are gathered, passed once through the security
     * manager's filter, and every resource whose path did not survive is removed from the
     * response's own list. Example: paths [/a/t1, /b/t2] with only /a/t1 kept by the filter leave
     * [/a/t1]. Removals are collected first so the list is not changed while being iterated.
     */
    private ListNamedResourceResponse filterResourcePermission(ListNamedResourceResponse response,
                                                               ProductSecurityPermission permission) {
        List<NamedResource> resourceList = response.getNamedResource();
        List<String> resourceNameList = new ArrayList<>();
        for (NamedResource resource : resourceList) {
            resourceNameList.add(resource.getPath());
        }
        resourceNameList = m_securityManager.filterResourcePermission(resourceNameList, permission);
        List<NamedResource> removedList = new ArrayList<>();
        for (NamedResource resource : resourceList) {
            if (!resourceNameList.contains(resource.getPath())) {
                removedList.add(resource);
            }
        }
        resourceList.removeAll(removedList);
        return response;
    }

    @Override
    public byte[] readNamedResource(ReadNamedResourceRequest request, Authentication auth) throws ServiceException {
        // READ is required on the folder containing the resource before any bytes are fetched.
        m_securityManager.validateAdminOrSubAdminRole();
        m_securityManager.checkFolderPermission(ResourceUtility.toFolder(request.getPath()),
                ProductSecurityPermission.READ);
        return remoteComponent.readNamedResource(request, auth);
    }

    @Override
    public SearchNamedResourceResponse searchNamedResource(SearchNamedResourceRequest request,
                                                           Authentication auth) throws ServiceException {
        // Same in-place READ trimming as filterResourcePermission, written out inline.
        m_securityManager.validateAdminOrSubAdminRole();
        SearchNamedResourceResponse response = remoteComponent.searchNamedResource(request, auth);
        List<NamedResource> resourceList = response.getNamedResource();
        List<String> resourceNameList = new ArrayList<>();
        for (NamedResource resource : resourceList) {
            resourceNameList.add(resource.getPath());
        }
        resourceNameList = m_securityManager.filterResourcePermission(resourceNameList, ProductSecurityPermission.READ);
        List<NamedResource> removedList = new ArrayList<>();
        for (NamedResource resource : resourceList) {
            if (!resourceNameList.contains(resource.getPath())) {
                removedList.add(resource);
            }
        }
        resourceList.removeAll(removedList);
        return response;
    }

    @Override
    public SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest request,
                                                         Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        // searchPath, when set, is joined to each path by plain concatenation with no separator
        // added, e.g. "/root/" and "maps/m1" give "/root/maps/m1". Every resulting path must sit
        // in a readable folder before the search runs; afterwards the nested result tree is
        // flattened, filtered for READ and pruned.
        String rootPath = request.getSearchPath();
        List<String> resources = request.getNamedResourcePath();
        for (String path : resources) {
            String pathToCheck = rootPath == null ? path : rootPath + path;
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(pathToCheck),
                    ProductSecurityPermission.READ);
        }
        SearchReferencedInResponse response = remoteComponent.searchReferencedIn(request, auth);
        List<NamedResourcedInReference> resourceList = response.getNamedResource();
        // Flattens the whole tree, nested referenced-in entries included, into one list so a
        // single filter call covers every level.
        List<String> resourceNameList = getResourcedInPaths(resourceList, new ArrayList<>());
        resourceNameList = m_securityManager.filterResourcePermission(resourceNameList, ProductSecurityPermission.READ);
        // Prunes the tree in place against the kept paths; the response returned is the same
        // object the remote component produced.
        cleanResourcedIn(resourceList, resourceNameList);
        return response;
    }

    /**
     * REST form of searchReferencedIn: the same checks, but the tree is a list of
     * NamedResourceReference nodes flattened by fetchReferencesPaths and pruned by
     * cleanupReferences.
     */
    @Override
    public ArrayList<NamedResourceReference> searchReferencedInREST(SearchReferencedInRequest request,
                                                                    Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        String rootPath = request.getSearchPath();
        List<String> resources = request.getNamedResourcePath();
        for (String path : resources) {
            String pathToCheck = rootPath == null ? path : rootPath + path;
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(pathToCheck),
                    ProductSecurityPermission.READ);
        }
        ArrayList<NamedResourceReference> resourceList = remoteComponent.searchReferencedInREST(request, auth);
        List<String> resourceNameList = fetchReferencesPaths(resourceList, new ArrayList<>());
        resourceNameList = m_securityManager.filterResourcePermission(resourceNameList, ProductSecurityPermission.READ);
        cleanupReferences(resourceList, resourceNameList);
        return resourceList;
    }

    /**
     * Same flow as searchReferencedIn, using getReferencesPaths and cleanReferences on the
     * references tree.
     */
    @Override
    public SearchReferencesResponse searchReferences(SearchReferencesRequest request,
                                                     Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        String rootPath = request.getSearchPath();
        List<String> resources = request.getNamedResourcePath();
        for (String path : resources) {
            String pathToCheck = rootPath == null ? path : rootPath + path;
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(pathToCheck),
                    ProductSecurityPermission.READ);
        }
        SearchReferencesResponse response = remoteComponent.searchReferences(request, auth);
        List<NamedResourceReferences> resourceList = response.getNamedResource();
        List<String> resourceNameList = getReferencesPaths(resourceList, new ArrayList<>());
        resourceNameList = m_securityManager.filterResourcePermission(resourceNameList, ProductSecurityPermission.READ);
        cleanReferences(resourceList, resourceNameList);
        return response;
    }

    /**
     * REST form, sharing fetchReferencesPaths and cleanupReferences with searchReferencedInREST.
     */
    @Override
    public ArrayList<NamedResourceReference> searchReferencesREST(SearchReferencesRequest request,
                                                                  Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        String rootPath = request.getSearchPath();
        List<String> resources = request.getNamedResourcePath();
        for (String path : resources) {
            String pathToCheck = rootPath == null ? path : rootPath + path;
            m_securityManager.checkFolderPermission(ResourceUtility.toFolder(pathToCheck),
                    ProductSecurityPermission.READ);
        }
        ArrayList<NamedResourceReference> resourceList = remoteComponent.searchReferencesREST(request, auth);
        List<String> resourceNameList = fetchReferencesPaths(resourceList, new ArrayList<>());
        resourceNameList = m_securityManager.filterResourcePermission(resourceNameList, ProductSecurityPermission.READ);
        cleanupReferences(resourceList, resourceNameList);
        return resourceList;
    }

    /**
     * Depth-first, parent before children: each node's path is appended to the accumulator, then
     * its nested list is walked when both the wrapper and the list are non-null. The accumulator
     * passed in is also the return value.
     */
    private List<String> getReferencesPaths(List<NamedResourceReferences> references,
                                            List<String> resourceList) {
        for (NamedResourceReferences ref : references) {
            resourceList.add(ref.getPath());
            if (ref.getReferences() != null && ref.getReferences().getNamedResource() != null) {
                getReferencesPaths(ref.getReferences().getNamedResource(), resourceList);
            }
        }
        return resourceList;
    }

    /**
     * Same walk as getReferencesPaths, over referenced-in nodes.
     */
    private List<String> getResourcedInPaths(List<NamedResourcedInReference> references,
                                             List<String> resourceList) {
        for (NamedResourcedInReference ref : references) {
            resourceList.add(ref.getPath());
            if (ref.getReferencedIn() != null && ref.getReferencedIn().getNamedResource() != null) {
                getResourcedInPaths(ref.getReferencedIn().getNamedResource(), resourceList);
            }
        }
        return resourceList;
    }

    /**
     * Same walk over NamedResourceReference, whose children hang directly off the node with no
     * wrapper object.
     */
    private List<String> fetchReferencesPaths(List<NamedResourceReference> references,
                                              List<String> resourceList) {
        for (NamedResourceReference ref : references) {
            resourceList.add(ref.getPath());
            if (ref.getNamedResourceReferences() != null) {
                fetchReferencesPaths(ref.getNamedResourceReferences(), resourceList);
            }
        }
        return resourceList;
    }

    /**
     * Post-order prune: children are cleaned before the parent is judged, and a child list left
     * empty is replaced by null on the parent. A node whose path was filtered out is removed
     * together with its whole subtree, even if some descendants were kept. Example: A (kept) with
     * child B (dropped) with child C (kept) ends as A with no references.
     */
    private void cleanReferences(List<NamedResourceReferences> references,
                                 List<String> resourceList) {
        List<NamedResourceReferences> removed = new ArrayList<>();
        for (NamedResourceReferences ref : references) {
            if (ref.getReferences() != null && ref.getReferences().getNamedResource() != null) {
                List<NamedResourceReferences> subRefs = ref.getReferences().getNamedResource();
                cleanReferences(subRefs, resourceList);
                if (subRefs.isEmpty()) {
                    ref.setReferences(null);
                }
            }
            if (!resourceList.contains(ref.getPath())) {
                removed.add(ref);
            }
        }
        // Removal is deferred to after the loop because removing from a standard list during the
        // enhanced for loop throws ConcurrentModificationException.
        references.removeAll(removed);
    }

    /**
     * Same post-order prune as cleanReferences, applied to referenced-in nodes.
     */
    private void cleanResourcedIn(List<NamedResourcedInReference> references,
                                  List<String> resourceList) {
        List<NamedResourcedInReference> removed = new ArrayList<>();
        for (NamedResourcedInReference ref : references) {
            if (ref.getReferencedIn() != null && ref.getReferencedIn().getNamedResource() != null) {
                List<NamedResourcedInReference> subRefs = ref.getReferencedIn().getNamedResource();
                cleanResourcedIn(subRefs, resourceList);
                if (subRefs.isEmpty()) {
                    ref.setReferencedIn(null);
                }
            }
            if (!resourceList.contains(ref.getPath())) {
                removed.add(ref);
            }
        }
        references.removeAll(removed);
    }

    /**
     * Same prune for NamedResourceReference nodes; an emptied child list is set to null through
     * setNamedResourceReferences.
     */
    private void cleanupReferences(List<NamedResourceReference> references,
                                   List<String> resourceList) {
        List<NamedResourceReference> removed = new ArrayList<>();
        for (NamedResourceReference ref : references) {
            if (ref.getNamedResourceReferences() != null) {
                List<NamedResourceReference> subRefs = ref.getNamedResourceReferences();
                cleanupReferences(subRefs, resourceList);
                if (subRefs.isEmpty()) {
                    ref.setNamedResourceReferences(null);
                }
            }
            if (!resourceList.contains(ref.getPath())) {
                removed.add(ref);
            }
        }
        references.removeAll(removed);
    }

    @Override
    public UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest request,
                                                           Authentication auth) throws ServiceException {
        // The role depends on the stored resource type, fetched first; WRITE on the containing
        // folder is then required. No registry update follows.
        NamedResourceType resourceType = remoteComponent.getResourceType(request.getPath(), auth);
        if (resourceType == NamedResourceType.NAMED_CONNECTION) {
            m_securityManager.validateAdminRole();
        } else {
            m_securityManager.validateAdminOrSubAdminRole();
        }
        m_securityManager.checkFolderPermission(ResourceUtility.toFolder(request.getPath()),
                ProductSecurityPermission.WRITE);
        return remoteComponent.updateNamedResource(request, auth);
    }

    @Override
    public UploadTableResponse uploadTable(UploadTableRequest request, Authentication auth) throws ServiceException {
        // Only the role check applies before delegation.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.uploadTable(request, auth);
    }

    @Override
    public DescriptionResponse describe(DescriptionRequest request, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        // The remote description is rebuilt by updateResourcePermissions, which can throw
        // AccessDeniedException when the caller cannot read the resource.
        DescriptionResponse response = remoteComponent.describe(request, auth);
        response = updateResourcePermissions(response);
        return response;
    }

    @Override
    public AnalystConfigurationDefinition describeAnalystConfig(Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.describeAnalystConfig(auth);
    }

    @Override
    public ArrayList<ProxyResultWrapper<DescriptionResponse>> describe(
            ArrayList<DescriptionRequest> requests, Authentication auth) throws ServiceException {
        // Every request's containing folder, with folder paths taken in slash-terminated form,
        // must pass READ in one filter call before the batch is sent. Wrappers holding a result
        // get their permissions rewritten; wrappers without one are copied unchanged. An
        // AccessDeniedException from updateResourcePermissions is not caught inside forEach, so it
        // ends the whole call.
        m_securityManager.validateAdminOrSubAdminRole();
        Set<String> folderSet = new LinkedHashSet<>();
        for (DescriptionRequest request : requests) {
            String path = request.getPath();
            if (isFolder(path)) {
                path = StringUtils.appendIfMissing(StringUtils.prependIfMissing(path, "/"), "/");
            }
            folderSet.add(ResourceUtility.toFolder(path));
        }

        checkPermissionsThroughFilter(folderSet, ProductSecurityPermission.READ);

        ArrayList<ProxyResultWrapper<DescriptionResponse>> response = remoteComponent.describe(requests, auth);
        ArrayList<ProxyResultWrapper<DescriptionResponse>> responseUpdated = new ArrayList<>(response.size());
        response.forEach(wrapper -> {
            DescriptionResponse wrapperResult = wrapper.getResult();
            if (wrapperResult != null) {
                wrapperResult = updateResourcePermissions(wrapperResult);
                wrapper = new ProxyResultWrapper<>(wrapper.getName(), wrapperResult);
            }
            responseUpdated.add(wrapper);
        });
        return responseUpdated;
    }

    /**
     * Tells whether at least one folder that getResourceNames lists under path survives a filter
     * with the given permissions; updateResourcePermissions uses it to let a folder be described
     * when something inside it is readable. It uses the security manager's Authentication, not a
     * caller-supplied one, and a ServiceException is logged at debug level and treated as false.
     */
    private boolean hasManagedFolders(String path,
                                      ProductSecurityPermission... permissions) {
        try {
            List<String> folderList =
                    remoteComponent.getResourceNames(path, NamedResourceType.FOLDER, getAuthentication());
            List<String> folderEntityList = new ArrayList<>(folderList.size());
            for (String folder : folderList) {
                // Folder names get a trailing slash so the filter sees them in folder-key form.
                folderEntityList.add(folder + "/");
            }
            //find if user has permission for any of the children of this folder
            folderEntityList = m_securityManager.filterResourcePermission(folderEntityList, permissions);
            if (!folderEntityList.isEmpty()) {
                return true;
            }
        } catch (ServiceException ex) {
            LOGGER.debug("Error on finding managed folders - " + ex.getMessage());
        }
        return false;
    }

    /**
     * Turns a remote description into one carrying the caller's permissions. Access is refused
     * unless the name is the root, the caller has READ on it, or it is a folder with a readable
     * folder below it. Permissions are mapped to the service's Permission values, and folder
     * contents are processed recursively, dropping children the caller may not see. The
     * slash-normalised name is used only for the permission lookups; the rebuilt response keeps
     * the original name.
     */
    private DescriptionResponse updateResourcePermissions(DescriptionResponse response) {
        String name = response.getName();
        if (response.getType() == NamedResourceType.FOLDER) {
            name = StringUtils.appendIfMissing(StringUtils.prependIfMissing(name, "/"), "/");
        }
        List<ProductSecurityPermission> permissions = m_securityManager.getNamedResourcePermissions(name);
        if (!name.equals("/") && !permissions.contains(ProductSecurityPermission.READ)) {
            if (response.getType() != NamedResourceType.FOLDER || !hasManagedFolders(name, ProductSecurityPermission.READ)) {
                // The denial names the part up to the last slash: "/maps/old/" stays "/maps/old/",
                // while a table "/maps/t1" is reported as "/maps/".
                throw new AccessDeniedException(name.substring(0, name.lastIndexOf('/') + 1),
                        ProductSecurityPermission.READ);
            }
        }

        List<Permission> resultPermissions = new ArrayList<>();
        // ADMIN becomes ALL, CREATE ADD, DELETE REMOVE, READ READ and WRITE MODIFY; any other
        // value, EXECUTE for instance, has no counterpart and is dropped.
        for (ProductSecurityPermission perm : permissions) {
            switch (perm) {
                case ADMIN:
                    resultPermissions.add(Permission.ALL);
                    break;
                case CREATE:
                    resultPermissions.add(Permission.ADD);
                    break;
                case DELETE:
                    resultPermissions.add(Permission.REMOVE);
                    break;
                case READ:
                    resultPermissions.add(Permission.READ);
                    break;
                case WRITE:
                    resultPermissions.add(Permission.MODIFY);
                    break;
                default:
                    break;
            }

        }

        // Four or more mapped entries collapse to a single ALL. Example: READ, WRITE, CREATE and
        // DELETE give four entries and become [ALL]; READ and WRITE stay [READ, MODIFY]; ADMIN
        // alone already gives [ALL].
        if (resultPermissions.size() >= 4) {
            resultPermissions.clear();
            resultPermissions.add(Permission.ALL);
        }

        // A new response is built instead of mutating the remote one, with the remaining fields
        // copied across; referencedIn and references are only set when present.
        DescriptionResponse responseUpdated = new DescriptionResponse(response.getName(),
                response.getCreatedDate(), response.getModifiedDate(), response.getType(), resultPermissions);
        responseUpdated.setDefinition(response.getDefinition());
        responseUpdated.setDescriptionExtension(response.getDescriptionExtension());
        responseUpdated.setDetails(response.getDetails());
        responseUpdated.setMessages(response.getMessages());
        responseUpdated.setMetadataName(response.getMetadataName());
        if (response.getReferencedIn() != null) {
            responseUpdated.setReferencedIn(response.getReferencedIn());
        }

        if (response.getReferences() != null) {
            responseUpdated.setReferences(response.getReferences());
        }

        // For folder descriptions each content entry goes through this method again, so the check
        // and mapping apply at every depth. An entry whose check fails is logged at debug level
        // and left out, and the details are replaced by a FolderDetails holding only the entries
        // that passed.
        if (responseUpdated.getDetails() != null && responseUpdated.getDetails() instanceof FolderDetails) {
            FolderDetails folderDetails = (FolderDetails) responseUpdated.getDetails();
            List<DescriptionResponse> content = new ArrayList<>(folderDetails.getContent().size());
            folderDetails.getContent().forEach(subfolder -> {
                try {
                    DescriptionResponse respSubfolder = updateResourcePermissions(subfolder);
                    content.add(respSubfolder);
                } catch (AccessDeniedException ex) {
                    LOGGER.debug("Error on updating resource permissions - " + ex.getMessage());
                }
            });
            responseUpdated.setDetails(new FolderDetails(content));
        }
        return responseUpdated;
    }

    @Override
    public void rename(String originalResourcePath, String newResource, boolean force,
                       Authentication auth) throws ServiceException {
        // A new name without any slash is a plain rename inside the original's folder: "/maps/old"
        // with "new" becomes "/maps/new". A name containing a slash is taken as the full target
        // path. When the original has no slash, lastIndexOf gives -1 and the prefix is empty, so
        // the target is just the new name.
        if (!newResource.contains("/")) {
            // it is just renaming
            newResource =
                    originalResourcePath.substring(0, originalResourcePath.lastIndexOf("/") + 1) + newResource;
        }

        moveNamedResource(originalResourcePath, newResource, force, auth);
    }

    @Override
    public MoveNamedResourceResult moveNamedResource(String originalResourcePath, String newResource,
                                                     boolean force, Authentication auth) throws ServiceException {
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        NamedResourceType resourceType = remoteComponent.getResourceType(originalResourcePath, auth);
        if (resourceType == NamedResourceType.NAMED_CONNECTION) {
            m_securityManager.validateAdminRole();
        } else {
            m_securityManager.validateAdminOrSubAdminRole();
        }
        Set<String> folderSet = new LinkedHashSet<>();
        createPermissionsSet(folderSet, originalResourcePath, newResource);
        checkPermissionsThroughFilter(folderSet, ProductSecurityPermission.WRITE);

        MoveNamedResourceResult result =
                remoteComponent.moveNamedResource(originalResourcePath, newResource, force, auth);
        if (result.isMoved()) {
            controlledEntityManager.moveNamedResource(originalResourcePath, newResource);
        }
        return result;
    }

    @Override
    public ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> moveNamedResources(
            ArrayList<MoveNamedResourceRequest> requests, Authentication auth) throws ServiceException {
        // Checks for the whole batch run before anything moves: named connection sources need the
        // admin role, and the source and target folders of all other moves need WRITE. Responses
        // are paired with requests by index, so the remote component must return one wrapper per
        // request, in request order.
        m_securityManager.validateAdminOrSubAdminRole();
        Set<String> folderSet = new LinkedHashSet<>();
        Set<String> namedConnectionSet = new LinkedHashSet<>();
        for (MoveNamedResourceRequest request : requests) {
            String originalResourcePath = request.getOriginalPath();
            String newResource = request.getTargetPath();
            // If the request is for a named connection then make sure the user is an admin. If this is
            // false then check if the user is an admin or sub admin
            NamedResourceType resourceType = remoteComponent.getResourceType(originalResourcePath, auth);
            if (resourceType == NamedResourceType.NAMED_CONNECTION) {
                namedConnectionSet.add(originalResourcePath);
                continue;
            }

            createPermissionsSet(folderSet, originalResourcePath, newResource);
        }
        validateAdminRoleForNamedConnections(namedConnectionSet);
        checkPermissionsThroughFilter(folderSet, ProductSecurityPermission.WRITE);

        ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> responses =
                remoteComponent.moveNamedResources(requests, auth);
        for (int i = 0; i < responses.size(); i++) {
            ProxyResultWrapper<MoveNamedResourceResult> response = responses.get(i);
            MoveNamedResourceRequest request = requests.get(i);
            // A registry failure is logged and turns only this entry into an error wrapper; the
            // remaining entries are still processed.
            try {
                if ((response.getResult() != null) && response.getResult().isMoved()) {
                    controlledEntityManager.moveNamedResource(request.getOriginalPath(), request.getTargetPath());
                }
            } catch (Exception ex) {
                LOGGER.error("Error updating entity for resource being moved from "
                        + request.getOriginalPath() + " to " + request.getTargetPath(), ex);
                responses.set(i, new ProxyResultWrapper<>(response.getName(), ex));
            }
        }
        return responses;
    }

    private void createPermissionsSet(Set<String> folderSet, String originalResourcePath,
                                      String newResource) throws ServiceException {
        // Adds the two folders a move touches: the source's containing folder, with a folder
        // source first put into "/x/" form, and the target's existing parent folder,
        // slash-terminated. Example: moving table "/a/t1" to "/b/c/t1" adds toFolder("/a/t1") and
        // the folder found for "/b/c/t1" with a trailing "/".
        if (isFolder(originalResourcePath)) {
            originalResourcePath = StringUtils.appendIfMissing(StringUtils.prependIfMissing(originalResourcePath, "/"), "/");
        }
        folderSet.add(ResourceUtility.toFolder(originalResourcePath));
        folderSet.add(StringUtils.appendIfMissing(toExistParentFolder(newResource), "/"));
    }

    private NamedResourceType queryResourceType(String path, Authentication auth) throws ServiceException {
        // Asks the remote component directly for a minimal description, skipping this class's
        // describe so no permission rewrite or READ denial applies; only the type is kept.
        DescriptionRequest resourceTypeRequest =
                new DescriptionRequest(path, Collections.emptyList(),
                        DescriptionDetailType.MINIMAL, false, false, false);
        DescriptionResponse resourceTypeResponse = remoteComponent.describe(resourceTypeRequest, auth);
        return resourceTypeResponse.getType();
    }

    @Override
    public void addNamedResource(String path, IResourceDefinition definition, Authentication auth)
            throws ServiceException {
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        if (definition.getNamedResourceType() == NamedResourceType.NAMED_CONNECTION) {
            m_securityManager.validateAdminRole();
        } else {
            m_securityManager.validateAdminOrSubAdminRole();
        }

        // A folder that already exists needs nothing added
        String targetFolderPath = toExistParentFolder(path);
        if (NamedResourceType.FOLDER.equals(definition.getNamedResourceType()) && path.equals(targetFolderPath)) {
            return;
        }

        m_securityManager.checkFolderPermission(targetFolderPath, ProductSecurityPermission.WRITE);

        remoteComponent.addNamedResource(path, definition, auth);
        controlledEntityManager.registerNamedResource(path, definition.getNamedResourceType().value());
    }

    @Override
    public void updateNamedResource(String path, IResourceDefinition definition,
                                    Authentication auth) throws ServiceException {
        // If the request is for a named connection then make sure the user is an admin. If this is false then check if the user is an admin or sub
        // admin
        if (definition.getNamedResourceType() == NamedResourceType.NAMED_CONNECTION) {
            m_securityManager.validateAdminRole();
        } else {
            m_securityManager.validateAdminOrSubAdminRole();
        }
        // WRITE on the containing folder is enough for updates; the registry is not touched.
        m_securityManager.checkFolderPermission(ResourceUtility.toFolder(path),
                ProductSecurityPermission.WRITE);
        remoteComponent.updateNamedResource(path, definition, auth);
    }

    @Override
    public ImportWorkspaceResult importMapInfoWorkspace(String body, String path, File connectionPath,
                                                        String localPath, Authentication auth) throws ServiceException {
        // Paths ending in "/" name no resource and are rejected. Otherwise WRITE is checked on the
        // existing parent folder in slash-terminated form, the workspace is imported, and every
        // resource the result lists as created is registered with its type; a null map of created
        // resources registers nothing.
        m_securityManager.validateAdminOrSubAdminRole();
        if (!path.endsWith("/")) {
            m_securityManager.checkFolderPermission(StringUtils.appendIfMissing(getExistParentFolder(path), "/"),
                    ProductSecurityPermission.WRITE);
            ImportWorkspaceResult result =
                    remoteComponent.importMapInfoWorkspace(body, path, connectionPath, localPath, auth);
            Map<String, NamedResourceType> createdResources = result.getCreatedResources();
            if (createdResources != null) {
                for (Map.Entry<String, NamedResourceType> entry : createdResources.entrySet()) {
                    controlledEntityManager.registerNamedResource(entry.getKey(), entry.getValue().value());
                }
            }
            return result;
        } else {
            throw new IllegalArgumentException("Cannot create a resource path from " + path
                    + " - Resource name is missing.");
        }
    }

    @Override
    public ValidationInfo validateQueryString(String query, boolean isSimpleView,
                                              Authentication auth) throws ServiceException {
        // Delegates with an empty bound-parameter list, so validateQuery's local parse and READ
        // checks apply here too.
        return validateQuery(query, new ArrayList<BoundParameter>(), isSimpleView, auth);
    }

    @Override
    public ValidationInfo validateQuery(String query, ArrayList<BoundParameter> boundParameters,
                                        boolean isSimpleView, Authentication auth) throws ServiceException {

        // The query is parsed locally only to find the tables in its FROM clause. A parse error is
        // logged and returned as an invalid ValidationInfo carrying the parser's message, not
        // thrown. READ must hold on the folder of every table before the remote component
        // validates the original query text.
        m_securityManager.validateAdminOrSubAdminRole();
        MISqlParser parsedQuery;
        try {
            parsedQuery = MISqlParser.parseQuery(query);
        } catch (MISqlLanguageException e) {
            LOGGER.error("Error in parsing query " + e.getMessage(), e);
            return new ValidationInfo(e.getMessage(), null, null, false);
        }

        checkReadPermissionUsingQuery(parsedQuery.getFromClause());

        return remoteComponent.validateQuery(query, boundParameters, isSimpleView, auth);
    }

    private void checkReadPermissionUsingQuery(TableSpecificationList tableSpecificationsList) {
        // Tables sharing a folder are checked once thanks to the set; an unreadable folder raises
        // AccessDeniedException naming it.
        Set<String> folderSet = new LinkedHashSet<>();
        for (TableSpecification tableSpecification : tableSpecificationsList) {
            String table = tableSpecification.getTable();
            folderSet.add(ResourceUtility.toFolder(table));
        }

        checkPermissionsThroughFilter(folderSet, ProductSecurityPermission.READ);
    }

    @Override
    public ArrayList<String> findCompatibleTablesForConnection(String connectionPath, Authentication auth)
            throws ServiceException {
        // READ is needed on the connection's folder before the search, and the returned tables are
        // trimmed to readable ones.
        m_securityManager.validateAdminOrSubAdminRole();
        checkPermissionsThroughFilter(Collections.singleton(ResourceUtility.toFolder(connectionPath)),
                ProductSecurityPermission.READ);

        ArrayList<String> resourceList = remoteComponent.findCompatibleTablesForConnection(connectionPath, auth);
        List<String> filteredList =
                m_securityManager.filterResourcePermission(resourceList, ProductSecurityPermission.READ);
        return new ArrayList<>(filteredList);
    }

    @Override
    public ArrayList<String> findCompatibleConnectionsForDataSource(String dataSourcePath,
                                                                    Authentication auth) throws ServiceException {
        // The data source path is not checked itself; only the returned connections are filtered
        // for READ.
        m_securityManager.validateAdminOrSubAdminRole();
        ArrayList<String> compatibleConnectionsForDataSource =
                remoteComponent.findCompatibleConnectionsForDataSource(dataSourcePath, auth);
        return new ArrayList<>(m_securityManager.filterResourcePermission(compatibleConnectionsForDataSource,
                ProductSecurityPermission.READ));
    }

    @Override
    public boolean isFolderValidForDataSource(String folderPath, String dataSourcePath,
                                              Authentication auth) throws ServiceException {
        // Only the role check applies.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.isFolderValidForDataSource(folderPath, dataSourcePath, auth);
    }

    @Override
    public ArrayList<UseConnectionResult> updateTablesToUseConnection(String connectionPath,
                                                                      ArrayList<String> tablePaths, Authentication auth) throws ServiceException {
        // The connection's folder needs READ and every table's folder needs WRITE; both checks
        // finish before any table is changed, so one unwritable folder stops the whole update.
        m_securityManager.validateAdminOrSubAdminRole();
        checkPermissionsThroughFilter(Collections.singleton(ResourceUtility.toFolder(connectionPath)),
                ProductSecurityPermission.READ);

        Set<String> folderSet = new LinkedHashSet<>();
        for (String path : tablePaths) {
            folderSet.add(ResourceUtility.toFolder(path));
        }

        checkPermissionsThroughFilter(folderSet, ProductSecurityPermission.WRITE);
        return remoteComponent.updateTablesToUseConnection(connectionPath, tablePaths, auth);
    }

    @Override
    public ArrayList<FindDataSourceResponse> findDatasources(
            ArrayList<FindDataSourceRequest> requests,
            Authentication auth) throws ServiceException {
        // Only the role check applies to finding data sources.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.findDatasources(requests, auth);
    }

    @Override
    public LocateDataSourceResponse locateDataSources(LocateDataSourceRequest locateDataSourceRequest,
                                                      Authentication auth) throws ServiceException {
        // READ on the folder holding the named connection is required before the lookup.
        m_securityManager.validateAdminOrSubAdminRole();
        checkPermissionsThroughFilter(Collections.singleton(ResourceUtility.toFolder(
                locateDataSourceRequest.getNamedConnectionPath())), ProductSecurityPermission.READ);
        return remoteComponent.locateDataSources(locateDataSourceRequest, auth);
    }

    @Override
    public LocateDatabaseDataSourceResponse locateDatabaseDataSources(
            LocateDatabaseDataSourceRequest locateDatabaseDataSourceRequest,
            Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        checkPermissionsThroughFilter(Collections.singleton(ResourceUtility.toFolder(
                locateDatabaseDataSourceRequest.getNamedConnectionPath())), ProductSecurityPermission.READ);
        return remoteComponent.locateDatabaseDataSources(locateDatabaseDataSourceRequest, auth);
    }

    @Override
    public String createUniqueName(String suggestedPath, Authentication auth) throws ServiceException {
        // READ on the suggested path's folder is required before a unique name is produced.
        m_securityManager.validateAdminOrSubAdminRole();
        checkPermissionsThroughFilter(Collections.singleton(ResourceUtility.toFolder(suggestedPath)),
                ProductSecurityPermission.READ);
        return remoteComponent.createUniqueName(suggestedPath, auth);
    }

    @Override
    public SearchResponse search(SearchRequest request, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        // The caller gets a new SearchResponse holding only the paths filtered for READ; the
        // remote response object is not returned.
        SearchResponse response = remoteComponent.search(request, auth);
        List<String> resourceList = response.getPathList();
        resourceList = m_securityManager.filterResourcePermission(resourceList, ProductSecurityPermission.READ);

        return new SearchResponse(resourceList);
    }

    @Override
    public void testConnection(TestConnectionRequest request, Authentication auth) throws ServiceException {
        // Only the role check applies before testing the connection.
        m_securityManager.validateAdminOrSubAdminRole();
        remoteComponent.testConnection(request, auth);
    }

    @Override
    public IConnectionBrowserNode browseConnection(BrowseConnectionRequest request,
                                                   Authentication auth) throws ServiceException {
        // READ on the folder holding the connection is needed before browsing it.
        m_securityManager.validateAdminOrSubAdminRole();
        checkPermissionsThroughFilter(Collections.singleton(ResourceUtility.toFolder(request
                .getConnectionPath())), ProductSecurityPermission.READ);
        return remoteComponent.browseConnection(request, auth);
    }

    @Override
    public HarvestResponse harvest(HarvestRequest request, Authentication auth) throws ServiceException {
        // Needs READ on the connection's folder and WRITE on the output folder or one of its
        // ancestors. Each created table is registered as a NAMED_TABLE; a registration failure
        // marks that node as not created, with the exception attached, instead of failing the
        // harvest.
        m_securityManager.validateAdminOrSubAdminRole();

        checkPermissionsThroughFilter(Collections.singleton(ResourceUtility.toFolder(request
                .getConnectionPath())), ProductSecurityPermission.READ);

        String outputFolder = request.getRepositoryOutputFolder();
        // The output folder is put into "/x/" form and its ancestors are tried in turn until one
        // has WRITE; for "data/out" the first check is on "/data/out/", then on whatever
        // JCRUtilities.getParentPath returns, and a null parent means denial.
        String originalPath = StringUtils.prependIfMissing(outputFolder, "/");
        outputFolder = StringUtils.appendIfMissing(originalPath, "/");
        while (!m_securityManager.hasResourcePermission(outputFolder,
                ProductSecurityPermission.WRITE)) {
            outputFolder = JCRUtilities.getParentPath(outputFolder);
            if (outputFolder == null) {
                throw new AccessDeniedException(request.getRepositoryOutputFolder(),
                        ProductSecurityPermission.WRITE);
            }
        }

        HarvestResponse response = remoteComponent.harvest(request, auth);
        List<HarvestNodeResult> harvestNodeResults = response.getHarvestNodeResults();
        for (int i = 0; i < harvestNodeResults.size(); i++) {
            HarvestNodeResult node = harvestNodeResults.get(i);
            if (node.isCreated()) {
                try {
                    controlledEntityManager.registerNamedResource(node.getRepositoryPath(),
                            NamedResourceType.NAMED_TABLE.value());
                } catch (Exception ex) {
                    LOGGER.error("Error registering entity for resource " + node.getRepositoryPath(), ex);
                    // The node is mutated in place, so the set call stores the same object again;
                    // the caller sees created as false and the error in the returned response.
                    node.setError(ex);
                    node.setCreated(false);
                    harvestNodeResults.set(i, node);
                }
            }
        }

        // A fresh HarvestResponse wraps the same, possibly updated, node list.
        return new HarvestResponse(harvestNodeResults);
    }

    @Override
    public boolean isFolder(String path) throws ServiceException {
        // The root "/" counts as a folder with no remote call. A missing path, signalled by a
        // PathNotFoundException cause, is logged and reported as not a folder so callers can test
        // paths that may not exist; any other ServiceException is rethrown.
        m_securityManager.validateAdminOrSubAdminRole();
        if ("/".equals(path)) {
            return true;
        }
        try {
            return remoteComponent.isFolder(path);
        } catch (ServiceException ex) {
            Throwable t = ex.getCause();
            if (t instanceof PathNotFoundException) {
                LOGGER.error("Resource does not exist " + path, ex);
                // Not a folder
                return false;
            } else {
                throw ex;
            }
        }
    }

    @Override
    public HashMap<String, Boolean> areFolders(ArrayList<String> paths) throws ServiceException {
        // Both batch folder queries go straight to the remote component with no role check.
        return remoteComponent.areFolders(paths);
    }

    @Override
    public HashMap<String, Exception> validateFolders(ArrayList<String> paths) throws ServiceException {
        return remoteComponent.validateFolders(paths);
    }

    @Override
    public String getExistParentFolder(String path) throws ServiceException {
        // Role check, then the remote lookup; toExistParentFolder and the add and import methods
        // take their WRITE targets from it.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.getExistParentFolder(path);
    }

    public NamedResourceType getResourceType(String resource) throws ServiceException {
        // This one-argument form calls the remote component directly, so no role check runs,
        // unlike the two-argument form below.
        return remoteComponent.getResourceType(resource, getAuthentication());
    }

    @Override
    public NamedResourceType getResourceType(String resource, Authentication auth)
            throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.getResourceType(resource, auth);
    }

    public HashMap<String, ResourceTypeWithException> getResourceTypes(
            ArrayList<String> resources) throws ServiceException {
        // Same direct call as getResourceType(String), with no role check here.
        return remoteComponent.getResourceTypes(resources, getAuthentication());
    }

    @Override
    public HashMap<String, ResourceTypeWithException> getResourceTypes(ArrayList<String> resources,
                                                                       Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.getResourceTypes(resources, auth);
    }

    public ArrayList<String> searchReferencesAdmin(SearchReferencesRequest request, boolean includeDataset)
            throws ServiceException {
        // Role-checked pass-through using the security manager's Authentication; results are not
        // filtered.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.searchReferencesAdmin(request, includeDataset, getAuthentication());
    }

    @Override
    public ArrayList<String> searchReferencesAdmin(SearchReferencesRequest request, boolean includeDataset,
                                                   Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.searchReferencesAdmin(request, includeDataset, auth);
    }

    @Override
    public RemoveAclResources getReferencedResourcesForRemoveAcl(ArrayList<String> resources,
                                                                 boolean includeDataset, Authentication auth)
            throws ServiceException {
        // Role-checked pass-through; the referenced resources are not filtered here.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.getReferencedResourcesForRemoveAcl(resources, includeDataset, auth);
    }

    @Override
    public ArrayList<FeatureTypeResponse> getFeatureTypes(String namespaceIdentifier, Authentication auth)
            throws ServiceException {
        // Only the role check applies to WFS feature types and to the namespace changes below.
        m_securityManager.validateAdminOrSubAdminRole();
        return remoteComponent.getFeatureTypes(namespaceIdentifier, auth);
    }

    @Override
    public void addWFSNamespace(String path,
                                WFSNamespaceDefinition namespaceDefinition,
                                Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        remoteComponent.addWFSNamespace(path, namespaceDefinition, auth);
    }

    @Override
    public void updateWFSNamespace(String path,
                                   WFSNamespaceDefinition namespaceDefinition, Authentication auth)
            throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        remoteComponent.updateWFSNamespace(path, namespaceDefinition, auth);
    }

    @Override
    public void deleteWFSNamespace(String path,
                                   String namespaceIdentifier, Authentication auth) throws ServiceException {
        m_securityManager.validateAdminOrSubAdminRole();
        remoteComponent.deleteWFSNamespace(path, namespaceIdentifier, auth);
    }



    // **************** IManagerServiceComponent Implementation ****************

    @Override
    public byte[] addNamedTable(String namedTableName, Properties requestProperties,
                                Properties connectionProperties, Authentication auth) {
        // Each manager-component method from here to validateQuery(String) checks the admin or
        // sub-admin role and passes its arguments through unchanged; addNamedConnection alone
        // needs the full admin role.
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.addNamedTable(namedTableName, requestProperties, connectionProperties, auth);
    }

    @Override
    public byte[] addNamedTile(String namedTileName, Properties requestProperties, Authentication auth) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.addNamedTile(namedTileName, requestProperties, auth);
    }

    @Override
    public byte[] addNamedConnection(String namedConnectionName, Properties requestProperties,
                                     Authentication auth) {
        // Connections need the admin role here, matching the named-connection rule of the
        // named-resource methods.
        m_securityManager.validateAdminRole();
        return managerComponent.addNamedConnection(namedConnectionName, requestProperties, auth);
    }

    @Override
    public byte[] createNamedMap(byte[] namedMapContent, Properties properties) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.createNamedMap(namedMapContent, properties);
    }

    @Override
    public ArrayList<String> getFileNameFromDataSourceDefinitionSet(byte[] mwsContent, String expression) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.getFileNameFromDataSourceDefinitionSet(mwsContent, expression);
    }

    @Override
    public Properties getPropertiesFromDataSourceDefinitionSet(byte[] mwsContent, String expression) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.getPropertiesFromDataSourceDefinitionSet(mwsContent, expression);
    }

    @Override
    public String getJdbcUrl(Properties properties) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.getJdbcUrl(properties);
    }

    @Override
    public ArrayList<String> getNamedDataSourceDefinitionRef(byte[] namedResource) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.getNamedDataSourceDefinitionRef(namedResource);
    }

    @Override
    public int isXYPossible(Properties requestProperties, Properties connectionProperties,
                            Authentication auth) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.isXYPossible(requestProperties, connectionProperties, auth);
    }

    @Override
    public void testConnectionDefinition(Properties properties) {
        m_securityManager.validateAdminOrSubAdminRole();
        managerComponent.testConnectionDefinition(properties);
    }

    @Override
    public Properties toJdbcProperties(Properties javaProperties) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.toJdbcProperties(javaProperties);
    }

    @Override
    public Properties toPropertiesFromDataSourceDefinition(byte[] xml) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.toPropertiesFromDataSourceDefinition(xml);
    }

    @Override
    public Properties toPropertiesFromNamedTile(byte[] xml) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.toPropertiesFromNamedTile(xml);
    }

    @Override
    public Properties toPropertiesFromNamedConnection(byte[] xml) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.toPropertiesFromNamedConnection(xml);
    }

    @Override
    public byte[] updateNamedMap(byte[] namedResource, Properties properties) {
        m_securityManager.validateAdminOrSubAdminRole();
        return managerComponent.updateNamedMap(namedResource, properties);
    }

    @Override
    public void validateQuery(String query) {
        m_securityManager.validateAdminOrSubAdminRole();
        managerComponent.validateQuery(query);
    }


    public Map<String, Acl> getAcls(String path) {
        m_securityManager.validateAdminOrSubAdminRole();
        // READ on the folder containing path is needed before its ACLs are returned.
        m_securityManager.checkFolderPermission(ResourceUtility.toFolder(path), ProductSecurityPermission.READ);
        return m_securityManager.getAcls(path);
    }

    public MergeResult mergeAcls(final Map<String, Acl> acls, final String version) {
        m_securityManager.validateAdminOrSubAdminRole();
        // upgradeImport receives the imported map and the caller's version string before the
        // merge; it returns nothing, so whatever it changes happens inside the map the merge then
        // uses.
        AclUpgrader.upgradeImport(acls, version);
        return m_securityManager.mergeAcls(acls);
    }

    public List<String> listUsers() {
        m_securityManager.validateAdminOrSubAdminRole();
        return m_securityManager.getAllUsers();
    }

    public List<String> listRoles() {
        m_securityManager.validateAdminOrSubAdminRole();
        // The list keeps only roles for which isRoleReadOnly is false.
        return m_securityManager.getAllRoles().stream()
                .filter(role -> !m_securityManager.isRoleReadOnly(role)).collect(Collectors.toList());
    }

    /**
     * Gathers the users and roles granted something by ACLs inside folders the caller can read.
     * With onFolders true only ACL keys ending in "/" count; otherwise only keys not ending in
     * "/". The answer maps "users" and "roles" to unordered lists without duplicates.
     */
    public Map<String, List<String>> listUsersAndRolesWithPermission(boolean onFolders) {
        m_securityManager.validateAdminOrSubAdminRole();
        // "/" plus the folders the caller can READ; a key matches when it starts with one of them,
        // so when the root survives the filter every key matches.
        List<String> folders = listFolders("/", ProductSecurityPermission.READ);
        ArrayList<String> users = new ArrayList<>(listUsers());
        List<String> roles = listRoles();
        Set<String> userSet = new HashSet<>();
        Set<String> roleSet = new HashSet<>();
        Map<String, Acl> aclMap = m_securityManager.getAllAcls(users, roles);
        if (onFolders) {
            // A folder key under several listed folders is processed once per match, e.g.
            // "/maps/sub/" under both "/" and "/maps/"; the sets absorb the repeats.
            aclMap.forEach((key, value) -> {
                for (String folder : folders) {
                    if (key.startsWith(folder) && key.endsWith("/")) {
                        addUsersRoles(userSet, roleSet, value);
                    }
                }
            });
        } else {
            // Resource keys follow the same rule, e.g. "/maps/m1" matches both "/" and "/maps/"
            // and its entries are added twice into the sets.
            aclMap.forEach((key, value) -> {
                if (!key.endsWith("/")) {
                    for (String folder : folders) {
                        if (key.startsWith(folder)) {
                            addUsersRoles(userSet, roleSet, value);
                        }
                    }
                }
            });
        }

        Map<String, List<String>> usersRolesList = new HashMap<>();
        usersRolesList.put("users", new ArrayList<>(userSet));
        usersRolesList.put("roles", new ArrayList<>(roleSet));
        return usersRolesList;
    }

    public Map<String, List<String>> listRoles(List<String> users) {
        m_securityManager.validateAdminOrSubAdminRole();
        // The given users are validated before the lookup; the result maps each user to their
        // roles.
        m_securityManager.validateUsers(users);
        return m_securityManager.listRoles(users);
    }

    public Map<String, List<String>> listUsers(List<String> roles) {
        m_securityManager.validateAdminOrSubAdminRole();
        m_securityManager.validateRoles(roles);
        return m_securityManager.listUsers(roles);
    }

    public List<UserDetails> listUsersWithDetails() {
        m_securityManager.validateAdminOrSubAdminRole();
        List<UserDetails> userDetails = new ArrayList<>();
        // One entry per user returned by listRoles for all users. Admin wins: a user with both
        // "spatial-admin" and "spatial-sub-admin" is ADMIN; "spatial-sub-admin" alone gives
        // SUB_ADMIN; anything else gives USER.
        Map<String, List<String>> usersWithRoles =
                m_securityManager.listRoles(m_securityManager.getAllUsers());

        for (Map.Entry<String, List<String>> userWithRoles : usersWithRoles.entrySet()) {
            List<String> userRoles = userWithRoles.getValue();
            RoleType roleType;
            if (userRoles.contains("admin") || userRoles.contains("spatial-admin")) {
                roleType = RoleType.ADMIN;
            } else if (userRoles.contains("spatial-sub-admin")) {
                roleType = RoleType.SUB_ADMIN;
            } else {
                roleType = RoleType.USER;
            }
            userDetails.add(new UserDetails(userWithRoles.getKey(), userRoles, roleType));
        }
        return userDetails;
    }

    public boolean hasRole(RoleType role) {
        // USER means neither admin nor sub-admin, and ADMIN_OR_SUB_ADMIN is the union of the two;
        // any other RoleType value raises IllegalArgumentException.
        switch (role) {
            case ADMIN:
                return m_securityManager.isAdmin();
            case SUB_ADMIN:
                return m_securityManager.isSubAdmin();
            case ADMIN_OR_SUB_ADMIN:
                return m_securityManager.isAdminOrSubAdmin();
            case USER:
                return !m_securityManager.isAdminOrSubAdmin();
            default:
                throw new IllegalArgumentException("Invalid Role: " + role);
        }
    }

    public String getLoggedInUserName() {
        return m_securityManager.getLoggedInUsername();
    }

    private void addUsersRoles(Set<String> userSet,
                               Set<String> roleSet,
                               Acl acl) {
        // An entry counts when its allow mask has any bit set, whatever its deny mask; principal
        // entries add user names, the rest add role names.
        for (AclEntry aclEntry : acl.getEntries()) {
            if (aclEntry.getAllow() > 0) {
                if (aclEntry.isPrincipal()) {
                    userSet.add(aclEntry.getSidName());
                } else {
                    roleSet.add(aclEntry.getSidName());
                }
            }
        }
    }

    private void checkPermissionsThroughFilter(Set<String> resourceSet,
                                               ProductSecurityPermission permission) {
        // All-or-nothing check: the resources are filtered once, and if any was dropped an
        // AccessDeniedException names every dropped one. Example: {"/a/", "/b/"} with only "/a/"
        // kept throws for "[/b/]". An empty set passes because both sizes are zero; comparing
        // sizes works because the input comes from a set and holds no duplicates.
        ArrayList<String> resourceList = new ArrayList<>(resourceSet);
        List<String> filteredResourceList = m_securityManager.filterResourcePermission(resourceList, permission);

        if (resourceList.size() != filteredResourceList.size()) {
            Collection noPermissionList = CollectionUtils.subtract(resourceList, filteredResourceList);
            throw new AccessDeniedException(noPermissionList.toString(), permission);
        }
    }

    private String toExistParentFolder(String path) throws ServiceException {
        // Asks for the existing parent of an imaginary child so that a path which exists can be
        // returned itself: "/" becomes "/placeholder" and "maps/world" becomes
        // "/maps/world/placeholder", a leading slash being added first.
        path = StringUtils.prependIfMissing(path, "/");
        String tempResourcePath = path + ("/".equals(path) ? "placeholder" : "/placeholder");
        return getExistParentFolder(tempResourcePath);
    }

    private Authentication getAuthentication() {
        // Every parameterless overload takes its Authentication from here at call time.
        return m_securityManager.getAuthentication();
    }

    private static Map<String, Acl> createResourceAclMap(List<String> users) {
        // Builds one ACL per user, keyed by that user's folder path with a trailing slash,
        // granting the combined mask of READ, WRITE, CREATE, DELETE and EXECUTE to the user as
        // principal, with a deny mask of zero.
        Map<String, Acl> map = new HashedMap<>();
        int nrGrantMask = ProductSecurityPermission.convert(ProductSecurityPermission.READ,
                ProductSecurityPermission.WRITE, ProductSecurityPermission.CREATE,
                ProductSecurityPermission.DELETE, ProductSecurityPermission.EXECUTE);
        for (String user : users) {
            String resource = NamedResourceServiceOperations.getUsersFolderDirectoryPath() + user + '/';
            // The debug guards skip building the logging argument arrays when debug logging is
            // off.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ACL entries for : {}", resource);
            }
            Acl acl = new Acl();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ACL Entry: id:{}, principal: {}, type:{}, grant:{}, deny:{}", user, true,
                        "Location Intelligence.Named Resources", nrGrantMask, 0);
            }
            acl.addEntry(new AclEntry(user, true, "Location Intelligence.Named Resources", nrGrantMask, 0));
            map.put(resource, acl);
        }
        return map;
    }

    /**
     * Register the users folder into Entity manager (for registry )
     */
    private void registerUsersFolder(ArrayList<String> users) {
        // The key form, users folder path plus user name plus "/", is the same one
        // createResourceAclMap uses for the ACLs, so registry and ACL entries share keys.
        for (String user : users) {
            controlledEntityManager.registerNamedResource(
                    NamedResourceServiceOperations.getUsersFolderDirectoryPath() + user + '/',
                    NamedResourceType.FOLDER.value());
        }
    }

    /**
     * Unregister the users folder from Entity manager (for registry)
     */
    private void unregisterUsersFolder(ArrayList<String> users) {
        for (String user : users) {
            // Same key form as registerUsersFolder, so the entries removed are the ones registered
            // for these users.
            controlledEntityManager.unregisterNamedResource(
                    NamedResourceServiceOperations.getUsersFolderDirectoryPath() + user + '/');
        }
    }

    private void validateRolesForSpatialAdmin(ArrayList<String> users) {
        // Goes through the public listRoles(users), which also runs the role check and validates
        // the user names, then flattens every user's roles into one list, duplicates included, for
        // validateAdminRoleForSpatialAdmin.
        Map<String, List<String>> userRoles = listRoles(users);
        List<String> roles =
                userRoles.values().stream().flatMap(r -> r.stream()).collect(Collectors.toList());
        m_securityManager.validateAdminRoleForSpatialAdmin(roles);
    }

    /**
     * Throws {@code AccessDeniedException} if named connections are given and the user is not an admin.
     *
     * @param resources the named connection paths
     * @throws AccessDeniedException
     */
    private void validateAdminRoleForNamedConnections(Set<String> resources) {
        // An empty or null set passes for anyone; isAdmin is asked first, so the set is only
        // inspected for callers who are not admins.
        if (!m_securityManager.isAdmin() && CollectionUtils.isNotEmpty(resources)) {
            throw new AccessDeniedException("Access Denied - " + resources
                    + ". User does not have admin or spatial-admin role.");
        }
    }
}
