/*
 * Gives callers that carry a Spring Security Authentication access to named-resource operations.
 * Most methods store that requester in the SecurityContextHolder and then delegate to one
 * NamedResourceServiceProxy held in a field. Folder and type checks instead open a repository
 * session, impersonate the admin, inspect JCR nodes directly, and turn any failure into a
 * ServiceException. For access-control removal the class walks reference trees returned by the
 * proxy: populateReferencedResources gathers what a resource refers to, split into non-table and
 * table paths, and populateReferencedIn gathers what refers to it, grouped into tile, map, layer,
 * label and table maps. Read results are rebuilt as a new namespaced XML document and returned as
 * bytes.
 */
package com.pb.spectrum.spatial.component.namedresource;

import com.mapinfo.midev.data.IConnectionBrowserNode;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.namedresource.service.BrowseConnectionRequest;
import com.mapinfo.midev.namedresource.service.DeleteNamedResourceResult;
import com.mapinfo.midev.namedresource.service.FeatureTypeResponse;
import com.mapinfo.midev.namedresource.service.HarvestRequest;
import com.mapinfo.midev.namedresource.service.HarvestResponse;
import com.mapinfo.midev.namedresource.service.LocateDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDataSourceResponse;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceResponse;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceRequest;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceResult;
import com.mapinfo.midev.namedresource.service.NamedResourceReference;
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
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;
import com.mapinfo.midev.service.namedresource.DescriptionRequest;
import com.mapinfo.midev.service.namedresource.DescriptionResponse;
import com.mapinfo.midev.service.namedresource.FindDataSourceRequest;
import com.mapinfo.midev.service.namedresource.FindDataSourceResponse;
import com.mapinfo.midev.service.namedresource.NamedResourceRuntimeExceptionBuilder;
import com.mapinfo.midev.service.namedresource.NamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.ProxyResultWrapper;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusRequest;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusResponse;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.Resource;
import com.mapinfo.midev.service.namedresource.v1.ResourceType;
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
import com.pb.spectrum.spatial.common.util.XMLUtil;
import com.pb.spectrum.spatial.component.acl.RemoveAclResources;
import com.pb.spectrum.spatial.component.acl.ResourceTypeWithException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.jcr.Node;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NamedResourceComponent implements INamedResourceComponent
{
    /**
     * Namespace given to the ReadNamedResourceResponse, Resource and ResourceType elements that
     * toByteArray builds around a read resource.
     */
    private static final String NRS_NAMESPACE_URI = "http://www.mapinfo.com/midev/service/namedresource/v1";
    /**
     * The single proxy that every delegating method calls. It is not final, so setServiceProxy can
     * replace it after construction, and dispose releases it.
     */
    private NamedResourceServiceProxy serviceProxy;

    /**
     * Creates its own proxy so the component works without any wiring. setServiceProxy may swap in
     * another one afterwards.
     */
    public NamedResourceComponent()
    {
        serviceProxy = new NamedResourceServiceProxy();
    }

    /**
     * Replaces the proxy used by all later calls, for example with a configured or test instance.
     * The previous proxy is not disposed here.
     */
    public void setServiceProxy(NamedResourceServiceProxy serviceProxy) {
        this.serviceProxy = serviceProxy;
    }

    /**
     * Every delegating method follows this pattern: it first stores the requester as the current
     * Authentication in the SecurityContextHolder, so the value is in place when the proxy is
     * called. The value is not cleared after the call returns.
     */
    @Override
    public AddNamedResourceResponse addNamedResource(AddNamedResourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.addNamedResource(request);
    }

    @Override
    public UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.updateNamedResource(request);
    }

    @Override
    public DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.deleteNamedResource(request);
    }

    /**
     * Takes the same request as deleteNamedResource, but calls the proxy's REST variant, which
     * returns a DeleteNamedResourceResult rather than a DeleteNamedResourceResponse.
     */
    @Override
    public DeleteNamedResourceResult deleteNamedResourceREST(DeleteNamedResourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.deleteNamedResourceREST(request);
    }

    /**
     * Batch form: the proxy receives the whole list in one call and returns its results in
     * ProxyResultWrapper objects. The security context is set once for the whole batch.
     */
    @Override
    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> deleteNamedResources(ArrayList<DeleteNamedResourceRequest> requests, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.deleteNamedResources(requests);
    }

    @Override
    public ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>> deleteNamedResourcesREST(ArrayList<DeleteNamedResourceRequest> requests, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.deleteNamedResourcesREST(requests);
    }

    /**
     * Unlike the other reads, the proxy response is not returned as is: toByteArray rebuilds it as
     * a standalone XML document and serializes that document.
     */
    @Override
    public byte[] readNamedResource(ReadNamedResourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        // toByteArray moves this response's content element into a new document rather than
        // copying it.
        ReadNamedResourceResponse response = serviceProxy.readNamedResource(request);
        return toByteArray(response);
    }

    @Override
    public ListNamedResourceResponse listNamedResources(ListNamedResourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.listNamedResources(request);
    }

    @Override
    public SearchNamedResourceResponse searchNamedResource(SearchNamedResourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.searchNamedResources(request);
    }

    @Override
    public UploadTableResponse uploadTable(UploadTableRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.uploadTable(request);
    }

    @Override
    public SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.searchReferencedIn(request);
    }

    @Override
    public ArrayList<NamedResourceReference> searchReferencedInREST(SearchReferencedInRequest request, Authentication requester) throws ServiceException{
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.searchReferencedInREST(request);
    }

    @Override
    public SearchReferencesResponse searchReferences(SearchReferencesRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.searchReferences(request);
    }

    @Override
    public ArrayList<NamedResourceReference> searchReferencesREST(SearchReferencesRequest request, Authentication requester) throws ServiceException{
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.searchReferencesREST(request);
    }

    @Override
    public GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest request, Authentication requester) throws ServiceException
    {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.getUploadTableStatus(request);
    }

    /**
     * Releases the proxy without touching the security context.
     */
    @Override
    public void dispose() {
        serviceProxy.dispose();
    }

    @Override
    public AnalystConfigurationDefinition describeAnalystConfig(Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.describeAnalystConfig();
    }

    @Override
    public DescriptionResponse describe(DescriptionRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.describe(request);
    }

    @Override
    public ArrayList<ProxyResultWrapper<DescriptionResponse>> describe(ArrayList<DescriptionRequest> requests, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.describe(requests);
    }

    /**
     * Takes the same arguments as moveNamedResource but returns nothing. Failures reach the caller
     * only as the declared ServiceException.
     */
    @Override
    public void rename(String originalResourcePath, String newResource, boolean force, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.rename(originalResourcePath, newResource, force);
    }

    @Override
    public MoveNamedResourceResult moveNamedResource(String originalResourcePath, String newResource, boolean force, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.moveNamedResource(originalResourcePath, newResource, force);
    }

    @Override
    public ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> moveNamedResources(ArrayList<MoveNamedResourceRequest> requests, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.moveNamedResources(requests);
    }

    @Override
    public void addNamedResource(String resource, IResourceDefinition resourceDefinition, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.addNamedResource(resource, resourceDefinition);
    }

    @Override
    public void updateNamedResource(String resource, IResourceDefinition resourceDefinition, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.updateNamedResource(resource, resourceDefinition);
    }

    @Override
    public ImportWorkspaceResult importMapInfoWorkspace(String body, String path, File connectionPath, String localPath, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.importMapInfoWorkspace(body, path, connectionPath, localPath);
    }

    @Override
    public void testConnection(TestConnectionRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.testConnection(request);
    }

    @Override
    public ValidationInfo validateQueryString(String query, boolean isSimpleView, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.validateQueryString(query, isSimpleView);
    }

    /**
     * Variant of validateQueryString that also takes bound parameters. The list and the
     * isSimpleView flag are passed to the proxy unchanged.
     */
    @Override
    public ValidationInfo validateQuery(String queryString, ArrayList<BoundParameter> boundParameters, boolean isSimpleView, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.validateQuery(queryString, boundParameters, isSimpleView);
    }

    @Override
    public IConnectionBrowserNode browseConnection(BrowseConnectionRequest browseConnectionRequest, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.browseConnection(browseConnectionRequest);
    }

    @Override
    public HarvestResponse harvest(HarvestRequest harvestRequest, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.harvest(harvestRequest);
    }

    @Override
    public ArrayList<String> findCompatibleTablesForConnection(String connection, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.findCompatibleTablesForConnection(connection);
    }

    @Override
    public ArrayList<String> findCompatibleConnectionsForDataSource(String dataSourcePath, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.findCompatibleConnectionsForDataSource(dataSourcePath);
    }

    @Override
    public boolean isFolderValidForDataSource(String folderPath, String dataSourcePath, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.isFolderValidForDataSource(folderPath, dataSourcePath);
    }

    @Override
    public ArrayList<String> getResourceNames(String startingPoint, NamedResourceType namedResourceType, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.getResourceNames(startingPoint, namedResourceType);
    }

    @Override
    public ArrayList<UseConnectionResult> updateTablesToUseConnection(String connection, ArrayList<String> tablePaths, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.updateTablesToUseConnection(connection, tablePaths);
    }

    /**
     * Copies the proxy's result into a new ArrayList, so the declared ArrayList return type holds
     * whatever collection the proxy returns.
     */
    @Override
    public ArrayList<FindDataSourceResponse> findDatasources(ArrayList<FindDataSourceRequest> datasourceRequestList, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return new ArrayList<>(serviceProxy.findDataSources(datasourceRequestList));
    }

    @Override
    public LocateDataSourceResponse locateDataSources(LocateDataSourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.locateDataSources(request);
    }

    @Override
    public LocateDatabaseDataSourceResponse locateDatabaseDataSources(LocateDatabaseDataSourceRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.locateDatabaseDataSources(request);
    }

    @Override
    public String createUniqueName(String suggestedName, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.createUniqueName(suggestedName);
    }

    @Override
    public SearchResponse search(SearchRequest request, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.search(request);
    }

    @Override
    public ArrayList<String> listSymbolFolders(Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.listSymbolFolders();
    }

    @Override
    public ArrayList<SymbolInfo> getCustomSymbols(String startPath, boolean imagesIncluded, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.getCustomSymbols(startPath, imagesIncluded);
    }

    @Override
    public void saveCustomSymbol(String path, String data, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.saveCustomSymbol(path, data);
    }

    @Override
    public void deleteCustomSymbol(String path, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.deleteCustomSymbol(path);
    }

    @Override
    public void createUsersFolder(ArrayList<String> users, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.createUsersFolder(users);
    }

    @Override
    public void deleteUsersFolder(ArrayList<String> users, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.deleteUsersFolder(users);
    }

    @Override
    public ArrayList<String> listUsersFolder(Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.listUsersFolder();
    }

    /**
     * The project thumbnail pair maps onto the proxy's getThumbnail and putThumbnail. Reading
     * returns raw bytes, while writing takes the image as a String.
     */
    @Override
    public byte[] getProjectThumbnail(String path, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.getThumbnail(path);
    }

    @Override
    public void putProjectThumbnail(String path, String thumbnailImageStr, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.putThumbnail(path, thumbnailImageStr);
    }

    @Override
    public ArrayList<String> searchTableReferences(String path, TableType tableType, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.searchTableReferences(path, tableType);
    }

    /**
     * Checks a single path against the repository as the admin instead of going through the proxy.
     * The security context is therefore neither needed nor set.
     */
    @Override
    public boolean isFolder(String resource) throws ServiceException {
        // The root path is answered as a folder without opening a session.
        if ("/".equals(resource))
            return true;
        // Both sessions are try-with-resources, so the admin session and then the login session
        // are closed even when getNode throws.
        try (Session session = Repository.login(); Session admin = JCRUtilities.impersonateAdmin(session)) {
            Node folder = admin.getNode(resource);
            return JCRUtilities.isCategory(folder);
        } catch (Exception ex) {
            // Any failure is converted to a MapInfoDeveloperException in the default locale. It is
            // rethrown as a ServiceException that keeps the original message and cause.
            MapInfoDeveloperException returnException = NamedResourceRuntimeExceptionBuilder.
                    build(ex).getEnvinsaException(Locale.getDefault());

            throw new ServiceException(ex.getMessage(), returnException, ex);
        }
    }

    /**
     * Batch form of isFolder that reuses one admin session for all paths. Unlike validateFolders,
     * the first path that fails aborts the whole call with a ServiceException, and no partial map
     * is returned.
     */
    @Override
    public HashMap<String, Boolean> areFolders(ArrayList<String> resources) throws ServiceException {
        try (Session session = Repository.login(); Session admin = JCRUtilities.impersonateAdmin(session)) {
            // A null list fails here and, because it is inside the try, is rethrown as a
            // ServiceException. An empty list gives an empty map, and a duplicate path just
            // overwrites its own entry.
            HashMap<String, Boolean> map = new HashMap<>(resources.size());
            for (String resource : resources)
            {
                if ("/".equals(resource)) {
                    map.put(resource, Boolean.TRUE);
                } else {

                    Node folder = admin.getNode(resource);
                    map.put(resource, JCRUtilities.isCategory(folder));
                }
            }
            return map;
        } catch (Exception ex) {
            MapInfoDeveloperException returnException = NamedResourceRuntimeExceptionBuilder.
                    build(ex).getEnvinsaException(Locale.getDefault());

            throw new ServiceException(ex.getMessage(), returnException, ex);
        }
    }

    /**
     * Reports per path instead of failing. The map value is null for a valid folder and holds the
     * exception otherwise, so callers must test values, not keys, to see which paths passed.
     */
    @Override
    public HashMap<String, Exception> validateFolders(ArrayList<String> resources) throws ServiceException {
        try (Session session = Repository.login(); Session admin = JCRUtilities.impersonateAdmin(session)) {
            HashMap<String, Exception> map = new HashMap<>();
            for (String resource : resources) {
                try {
                    // Root counts as valid without a lookup and keeps its key exactly as given.
                    if ("/".equals(resource)) {
                        map.put(resource, null);
                        continue;
                    }
                    // The lookup path gets a trailing slash if it lacks one, and that slashed form
                    // becomes the key when the folder is valid, while failures stay keyed by the
                    // input. For example, "/a/b" is stored under "/a/b/" on success but under
                    // "/a/b" on failure.
                    String folderPath = StringUtils.appendIfMissing(resource, "/");
                    Node folder = admin.getNode(folderPath);
                    // Any exception from the node lookup or the type mapping is caught below and
                    // stored for this path only; the remaining paths are still checked.
                    NamedResourceType type = NamedResourceType.fromValue(folder.getPrimaryNodeType().getName());
                    // Compares the mapped type to FOLDER, whereas isFolder and areFolders use
                    // JCRUtilities.isCategory.
                    if (NamedResourceType.FOLDER == type) {
                        map.put(folderPath, null);
                    } else {
                        map.put(resource, new IllegalArgumentException("Only folders are allowed. Invalid resource: " + resource));
                    }
                } catch (Exception ex) {
                    map.put(resource, ex);
                }
            }
            // The map contains one entry per distinct key, so two inputs that differ only by a
            // trailing slash can collapse into one entry when both are valid.
            return map;
        } catch (Exception ex) {
            MapInfoDeveloperException returnException = NamedResourceRuntimeExceptionBuilder.
                    build(ex).getEnvinsaException(Locale.getDefault());

            throw new ServiceException(ex.getMessage(), returnException, ex);
        }
    }

    /**
     * Opens an admin session and hands it to the package-private overload, which does the walk.
     * Errors are rethrown as ServiceException, as in the other repository methods.
     */
    @Override
    public String getExistParentFolder(String path) throws ServiceException {
        try (Session session = Repository.login(); Session admin = JCRUtilities.impersonateAdmin(session)) {
            return getExistParentFolder(admin, path);
        } catch (Exception ex) {
            MapInfoDeveloperException returnException = NamedResourceRuntimeExceptionBuilder.
                    build(ex).getEnvinsaException(Locale.getDefault());

            throw new ServiceException(ex.getMessage(), returnException, ex);
        }
    }

    /**
     * Walks upward from the parent of path, skipping ancestors that do not exist or are not
     * categories, and returns the nearest one that is. The path itself is never checked, and root
     * is returned when nothing matches, including for a top-level path. Example: for "/a/b/c"
     * where "/a/b" is absent and "/a" is a category, the loop moves from "/a/b" to "/a" and
     * returns "/a".
     */
    String getExistParentFolder(Session admin, String path) {
        String parentPath = JCRUtilities.getParentPath(JCRUtilities.getAbsolutePath(path));
        // Stops on a null parent as well as on root, so the loop also ends if getParentPath runs
        // out of ancestors.
        while (parentPath != null && !"/".equals(parentPath)) {
            // Checking existence first means getNode is only called on paths that exist.
            if (!admin.pathExists(parentPath)) {
                parentPath = JCRUtilities.getParentPath(parentPath);
                continue;
            }

            Node folder = admin.getNode(parentPath);
            if (JCRUtilities.isCategory(folder)) {
                return parentPath;
            }

            parentPath = JCRUtilities.getParentPath(parentPath);
        }
        return "/";
    }

    /**
     * Reuses the batch lookup with a one-element list, wrapped in ArrayList because
     * getResourceTypes takes that type. The batch puts an entry for every path, so get(path) finds
     * one here even when the lookup failed.
     */
    @Override
    public NamedResourceType getResourceType(String path, Authentication requester) throws ServiceException {
        return getResourceTypes(new ArrayList<>(Collections.singletonList(path)), requester).get(path).getResourceType();
    }

    /**
     * Resolves each path's type under an admin session, as the folder checks do; requester is
     * accepted but not used for the lookup. Per-path failures are captured in
     * ResourceTypeWithException instead of aborting the call, and root maps to FOLDER without a
     * lookup.
     */
    @Override
    public HashMap<String, ResourceTypeWithException> getResourceTypes(ArrayList<String> paths, Authentication requester) throws ServiceException {
        try (Session session = Repository.login(); Session admin = JCRUtilities.impersonateAdmin(session)) {
            HashMap<String, ResourceTypeWithException> map = new HashMap<>();
            // Only login, impersonation or a null list reach the outer catch; errors from getNode
            // or fromValue are caught per path.
            for (String path : paths) {
                if ("/".equals(path)) {
                    map.put(path, new ResourceTypeWithException(NamedResourceType.FOLDER));
                } else {
                    ResourceTypeWithException rtwe;
                    try {
                        Node resource = admin.getNode(path);
                        NamedResourceType type = NamedResourceType.fromValue(resource.getPrimaryNodeType().getName());
                        rtwe = new ResourceTypeWithException(type);
                    } catch (Exception e) {
                        rtwe = new ResourceTypeWithException(e);
                    }
                    map.put(path, rtwe);
                }
            }
            return map;
        } catch (Exception ex) {
            MapInfoDeveloperException returnException = NamedResourceRuntimeExceptionBuilder.
                    build(ex).getEnvinsaException(Locale.getDefault());

            throw new ServiceException(ex.getMessage(), returnException, ex);
        }
    }

    /**
     * Fetches what the request's resources refer to and flattens the references into non-table
     * paths and, when includeResources is true, table paths. Both are returned as one list. Each
     * group is a set, so a path appears at most once within its group.
     */
    @Override
    public ArrayList<String> searchReferencesAdmin(SearchReferencesRequest searchReferencesRequest, boolean includeResources, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        ArrayList<NamedResourceReference> references = serviceProxy.searchReferencesREST(searchReferencesRequest);
        HashMap<String, HashSet<String>> resourcesMap = populateReferencedResources(references, includeResources);
        ArrayList<String> response = new ArrayList<>();
        // Both keys are always filled by populateReferencedResources, so these gets never return
        // null. Non-table paths come before table paths in the list.
        response.addAll(resourcesMap.get("other"));
        response.addAll(resourcesMap.get("dataset"));
        return response;
    }

    /**
     * Assembles what a remove-ACL operation needs: candidate resources and their referenced-ins
     * from getReferencedResources, the full referenced-in set for each requested path as final
     * resources, and the requested paths themselves.
     */
    @Override
    public RemoveAclResources getReferencedResourcesForRemoveAcl(ArrayList<String> pathList, boolean includeResources, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        RemoveAclResources aclResources = getReferencedResources(pathList, includeResources, requester);
        // For final deletion, let's pick all ref in resources
        aclResources.setFinalResources(getReferencedInResources(pathList, requester));
        // The requested paths are stored as given, alongside the derived sets rather than merged
        // into them.
        aclResources.setResources(pathList);
        return aclResources;
    }

    @Override
    public ArrayList<FeatureTypeResponse> getFeatureTypes(String namespaceIdentifier, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        return serviceProxy.getFeatureTypes(namespaceIdentifier);
    }

    @Override
    public void addWFSNamespace(String path, WFSNamespaceDefinition namespaceDefinition, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.addWFSNamespace(path, namespaceDefinition);
    }

    @Override
    public void updateWFSNamespace(String path, WFSNamespaceDefinition namespaceDefinition, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.updateWFSNamespace(path, namespaceDefinition);
    }

    @Override
    public void deleteWFSNamespace(String path, String namespaceIdentifier, Authentication requester) throws ServiceException {
        SecurityContextHolder.getContext().setAuthentication(requester);
        serviceProxy.deleteWFSNamespace(path, namespaceIdentifier);
    }

    //This method calculates referenced-ins for each resource and maintains a map.
    private HashMap<String, HashSet<String>> getReferencedInResources(ArrayList<String> pathList, Authentication requester) throws ServiceException {
        // Issues one referenced-in search per path and builds fresh category maps for each one, so
        // no results are shared between paths. The set stored for a path is the union of the map
        // values, meaning the paths recorded under each referencing resource. A map key appears in
        // that set only if it was also recorded as another resource's child.
        HashMap<String, HashSet<String>> referencedInResources = new HashMap<>();
        //For each resource
        for (String resource : pathList) {

            // Each request searches the whole tree from root for resources that reference this one
            // path.
            SearchReferencedInRequest searchReferencedInRequest = new SearchReferencedInRequest();
            searchReferencedInRequest.setSearchPath("/");
            searchReferencedInRequest.getNamedResourcePath().addAll(Collections.singletonList(resource));

            //get all referencedInResources
            ArrayList<NamedResourceReference> referencedIns = searchReferencedInREST(searchReferencedInRequest, requester);

            //Create referencedIns map. All values in this map will be part of final resources.
            //In memory parent child relation to avoid duplicate entries and loops.
            Map<String, HashSet<String>> tilesMap = new HashMap<>();
            // Each map is keyed by a referencing resource's path, with the paths found under it as
            // the value. populateReferencedIn relies on these sets persisting across its recursion
            // to stop at repeats.
            Map<String, HashSet<String>> mapsMap = new HashMap<>();
            Map<String, HashSet<String>> layersMap = new HashMap<>();
            Map<String, HashSet<String>> labelsMap = new HashMap<>();
            Map<String, HashSet<String>> tablesMap = new HashMap<>();

            //For each ref-in, calculate immediate ref-ins and then recursively ref-ins of these ref-ins.
            if (referencedIns != null) {

                // A null search result is treated as no referencing resources, leaving an empty
                // set for this path.
                for (NamedResourceReference nrInReference : referencedIns) {

                    populateReferencedIn(nrInReference, tilesMap, mapsMap, layersMap, labelsMap, tablesMap);
                }
            }
            //Populate all values in each of these maps to a set
            HashSet<String> refInResources = new HashSet<>();
            // The union runs across all five categories, and the HashSet drops any path recorded
            // under more than one key.
            addAllValues(tilesMap, refInResources);
            addAllValues(mapsMap, refInResources);
            addAllValues(layersMap, refInResources);
            addAllValues(labelsMap, refInResources);
            addAllValues(tablesMap, refInResources);
            //Put all final ref-ins to the map with resource path key.
            referencedInResources.put(resource, refInResources);
        }
        return referencedInResources;
    }

    /**
     * Runs one references search per requested path and splits each result into non-table and
     * table candidates keyed by that path. It then runs one combined referenced-in search over
     * every candidate path to find what else uses them. includeEnterpriseData only controls
     * whether tables are collected, so when it is false the dataset sets are empty.
     */
    private RemoveAclResources getReferencedResources(ArrayList<String> pathList, boolean includeEnterpriseData, Authentication requester) throws ServiceException {

        HashMap<String, HashSet<String>> otherReferencedResources = new HashMap<>();
        HashMap<String, HashSet<String>> datasetReferencedResources = new HashMap<>();

        for (String resource : pathList) {
            SearchReferencesRequest request = new SearchReferencesRequest();
            request.setSearchPath("/");
            request.getNamedResourcePath().addAll(Collections.singletonList(resource));
            // Calls the proxy directly; getReferencedResourcesForRemoveAcl has already stored the
            // requester in the security context.
            ArrayList<NamedResourceReference> referencedResources = serviceProxy.searchReferencesREST(request);
            HashMap<String, HashSet<String>> referencedResourcesMap = NamedResourceComponent.populateReferencedResources(referencedResources, includeEnterpriseData);
            otherReferencedResources.put(resource, referencedResourcesMap.get("other"));
            datasetReferencedResources.put(resource, referencedResourcesMap.get("dataset"));
        }

        RemoveAclResources aclResources = new RemoveAclResources();
        aclResources.setOtherCandidateResources(otherReferencedResources);
        aclResources.setDatasetCandidateResources(datasetReferencedResources);

        // Populate referenced resources to fetch referenced-ins
        HashSet<String> otherRefResources = new HashSet<>();
        HashSet<String> datasetRefResources = new HashSet<>();
        // Flattens the per-path candidates into two sets, so a candidate referenced by several
        // requested paths is searched only once.
        addAllValues(otherReferencedResources, otherRefResources);
        addAllValues(datasetReferencedResources, datasetRefResources);

        SearchReferencedInRequest searchReferencedInRequest = new SearchReferencedInRequest();
        searchReferencedInRequest.setSearchPath("/");
        // Both groups go into a single request, so the referenced-in maps built below are not
        // split by requested path.
        searchReferencedInRequest.getNamedResourcePath().addAll(otherRefResources);
        searchReferencedInRequest.getNamedResourcePath().addAll(datasetRefResources);
        // Goes through this class's REST wrapper, which stores the requester in the security
        // context again before calling the proxy.
        ArrayList<NamedResourceReference> resourceReferencedIns = searchReferencedInREST(searchReferencedInRequest, requester);
        HashMap<String, HashSet<String>> tilesMap = new HashMap<>();
        HashMap<String, HashSet<String>> mapsMap = new HashMap<>();
        HashMap<String, HashSet<String>> layersMap = new HashMap<>();
        HashMap<String, HashSet<String>> labelsMap = new HashMap<>();
        HashMap<String, HashSet<String>> tablesMap = new HashMap<>();


        // As above, a null result leaves all five maps empty.
        if (resourceReferencedIns != null) {

            for (NamedResourceReference nrInReference : resourceReferencedIns) {

                populateReferencedIn(nrInReference, tilesMap, mapsMap, layersMap, labelsMap, tablesMap);
            }
        }
        // Each map goes to its own setter on RemoveAclResources, keyed by referencing resource
        // with its recorded paths as values.
        aclResources.setTileReferencedIns(tilesMap);
        aclResources.setMapReferencedIns(mapsMap);
        aclResources.setLayerReferencedIns(layersMap);
        aclResources.setLabelReferencedIns(labelsMap);
        aclResources.setTableReferencedIns(tablesMap);
        return aclResources;

    }

    /**
     * Merges every value set of source into target and ignores the keys. target is changed in
     * place, and duplicates collapse.
     */
    private void addAllValues(Map<String, HashSet<String>> source, HashSet<String> target) {
        for (Map.Entry<String, HashSet<String>> entry : source.entrySet()) {
            target.addAll(entry.getValue());
        }
    }

    /**
     * Records one referencing resource in its category map, keyed by its path, then follows its
     * nested references: each nested path not already in that key's set is added and then recursed
     * into. Because computeIfAbsent returns the existing set when a path is met again, a cycle
     * such as layer A referencing B, which references A, stops on the second visit to A, because B
     * is already in A's set. A null resource type throws NullPointerException at the switch.
     */
    private void populateReferencedIn(NamedResourceReference nrInReference, Map<String, HashSet<String>> tilesMap, Map<String, HashSet<String>> mapsMap, Map<String, HashSet<String>> layersMap, Map<String, HashSet<String>> labelsMap, Map<String, HashSet<String>> tablesMap) {
        String resource = nrInReference.getPath();
        switch (nrInReference.getResourceType()) {
            case NAMED_BAR_LAYER:
            case NAMED_FEATURE_LAYER:
            case NAMED_GRADUATED_SYMBOL_LAYER:
            case NAMED_GROUP_LAYER:
            case NAMED_LABEL_LAYER:
            case NAMED_LINE_CHART_LAYER:
            case NAMED_LINE_LINKAGE_LAYER:
            case NAMED_PIE_LAYER: {
                // Layer types skip metadata, WMS configuration and project references. Every other
                // nested reference is recursed into and sorted by its own type.
                Set<String> layersParent = layersMap.computeIfAbsent(resource, k -> new HashSet<>());
                if (nrInReference.getNamedResourceReferences() != null) {
                    nrInReference.getNamedResourceReferences().forEach(v -> {
                        switch(v.getResourceType()) {
                            case NAMED_RESOURCE_METADATA:
                            case NAMED_WMS_CONFIGURATION:
                            case NAMED_PROJECT:
                                return;
                            default:
                                // add returns false for a path already recorded under this layer,
                                // which both avoids duplicates and ends recursion on cycles.
                                if (layersParent.add(v.getPath())) {
                                    populateReferencedIn(v, tilesMap, mapsMap, layersMap, labelsMap, tablesMap);
                                }
                        }
                    });
                }
                break;
            }
            case NAMED_FEATURE_LABEL_SOURCE: {
                // Label sources skip only metadata references.
                Set<String> labelsParent = labelsMap.computeIfAbsent(resource, k -> new HashSet<>());
                if (nrInReference.getNamedResourceReferences() != null) {
                    nrInReference.getNamedResourceReferences().forEach(v -> {
                        if (v.getResourceType() == NamedResourceType.NAMED_RESOURCE_METADATA) {
                            return;
                        }
                        if (labelsParent.add(v.getPath())) {
                            populateReferencedIn(v, tilesMap, mapsMap, layersMap, labelsMap, tablesMap);
                        }
                    });
                }
                break;
            }
            // Maps and tiles share the overload below, which skips metadata and project
            // references.
            case NAMED_MAP_AND_VIEW: {
                Set<String> mapsParent = mapsMap.computeIfAbsent(resource, k -> new HashSet<>());
                populateReferencedIn(nrInReference, tilesMap, mapsMap, layersMap, labelsMap, tablesMap, mapsParent);
                break;
            }
            case NAMED_TABLE: {
                // Tables skip metadata, data-bind, project and WFS feature type references.
                Set<String> tablesParent = tablesMap.computeIfAbsent(resource, k -> new HashSet<>());
                if (nrInReference.getNamedResourceReferences() != null) {
                    nrInReference.getNamedResourceReferences().forEach(v -> {
                        switch(v.getResourceType()) {
                            case NAMED_RESOURCE_METADATA:
                            case NAMED_DATA_BIND:
                            case NAMED_PROJECT:
                            case NAMED_WFS_FEATURE_TYPE:
                                return;
                            default:
                                if (tablesParent.add(v.getPath())) {
                                    populateReferencedIn(v, tilesMap, mapsMap, layersMap, labelsMap, tablesMap);
                                }
                        }
                    });
                }
                break;
            }
            case NAMED_TILE: {
                Set<String> tilesParent = tilesMap.computeIfAbsent(resource, k -> new HashSet<>());
                populateReferencedIn(nrInReference, tilesMap, mapsMap, layersMap, labelsMap, tablesMap, tilesParent);
                break;
            }
            // These types are leaves in this walk: they get no map entry and their nested
            // references are not followed. A leaf reached as a child therefore appears only in its
            // parent's set.
            case NAMED_CONNECTION:
            case NAMED_WMTS_LAYER:
            case NAMED_AREA_STYLE:
            case NAMED_COMPOSITE_STYLE:
            case NAMED_GRID_STYLE:
            case NAMED_LINE_STYLE:
            case NAMED_POINT_STYLE:
            case NAMED_RASTER_STYLE:
            case NAMED_TEXT_STYLE:
            case NAMED_RESOURCE_METADATA:
            case NAMED_MAP_TILING_CONFIGURATION:
            case NAMED_MAPPING_CONFIGURATION:
            case NAMED_FEATURE_CONFIGURATION:
            case NAMED_WFS_CONFIGURATION:
            case NAMED_WMS_CONFIGURATION:
            case NAMED_WMTS_CONFIGURATION:
            case NAMED_ANALYST_CONFIGURATION:
            case NAMED_DATA_BIND:
            case NAMED_EXTERNAL_TILING_CONFIGURATION:
            case NAMED_EXTERNAL_ROUTING_CONFIGURATION:
            case NAMED_EXTERNAL_GEOCODING_CONFIGURATION:
            case NAMED_EXTERNAL_WMS_CONFIGURATION:
            case NAMED_PRINT_TEMPLATE:
            case NAMED_FUNCTIONALITY_PROFILE:
            case NAMED_PROJECT:
            case NAMED_WFS_FEATURE_TYPE:
                break;
            // Any enum constant not listed above fails with an UnsupportedOperationException
            // naming it, which aborts the whole walk and the search that started it.
            default:
                throw new UnsupportedOperationException(nrInReference.getResourceType().name());
        }
    }

    /**
     * Shared walk for maps and tiles. It adds each nested path, except metadata and project
     * references, to target and recurses through the main overload only when the path is inserted
     * for the first time.
     */
    private void populateReferencedIn(NamedResourceReference nrInReference, Map<String, HashSet<String>> tilesMap, Map<String, HashSet<String>> mapsMap, Map<String, HashSet<String>> layersMap, Map<String, HashSet<String>> labelsMap, Map<String, HashSet<String>> tablesMap, Set<String> target) {
        if (nrInReference.getNamedResourceReferences() != null) {
            nrInReference.getNamedResourceReferences().forEach(v -> {
                if (v.getResourceType() == NamedResourceType.NAMED_RESOURCE_METADATA ||
                        v.getResourceType() == NamedResourceType.NAMED_PROJECT) {
                    return;
                }
                if (target.add(v.getPath())) {
                    populateReferencedIn(v, tilesMap, mapsMap, layersMap, labelsMap, tablesMap);
                }
            });
        }
    }

    /**
     * Flattens a references search result into two sets returned under the keys "other" and
     * "dataset"; both keys are always present, possibly with empty sets. Nested references are
     * walked only for container types at the top level: layers, label sources, maps, tiles, data
     * binds and projects. The top-level resources themselves are never added, and top-level tables
     * and leaf types contribute nothing.
     */
    public static HashMap<String, HashSet<String>> populateReferencedResources(ArrayList<NamedResourceReference> resources, boolean includeResources) {
        HashSet<String> tableResources = new HashSet<>();
        HashSet<String> childResources = new HashSet<>();

        // A null list throws NullPointerException here, and an unlisted type throws
        // UnsupportedOperationException.
        resources.forEach(nrReferences -> {
            switch(nrReferences.getResourceType()) {
                case NAMED_BAR_LAYER:
                case NAMED_FEATURE_LAYER:
                case NAMED_GRADUATED_SYMBOL_LAYER:
                case NAMED_GROUP_LAYER:
                case NAMED_LABEL_LAYER:
                case NAMED_LINE_CHART_LAYER:
                case NAMED_LINE_LINKAGE_LAYER:
                case NAMED_PIE_LAYER:
                case NAMED_FEATURE_LABEL_SOURCE:
                case NAMED_MAP_AND_VIEW:
                case NAMED_TILE:
                case NAMED_DATA_BIND:
                case NAMED_PROJECT:
                    NamedResourceComponent.populateReferencedResources(childResources, tableResources, nrReferences.getNamedResourceReferences(), includeResources);
                    break;
                case NAMED_TABLE:
                case NAMED_CONNECTION:
                case NAMED_WMTS_LAYER:
                case NAMED_AREA_STYLE:
                case NAMED_COMPOSITE_STYLE:
                case NAMED_GRID_STYLE:
                case NAMED_LINE_STYLE:
                case NAMED_POINT_STYLE:
                case NAMED_RASTER_STYLE:
                case NAMED_TEXT_STYLE:
                case NAMED_RESOURCE_METADATA:
                case NAMED_MAP_TILING_CONFIGURATION:
                case NAMED_MAPPING_CONFIGURATION:
                case NAMED_FEATURE_CONFIGURATION:
                case NAMED_WFS_CONFIGURATION:
                case NAMED_WMS_CONFIGURATION:
                case NAMED_WMTS_CONFIGURATION:
                case NAMED_ANALYST_CONFIGURATION:
                case NAMED_EXTERNAL_TILING_CONFIGURATION:
                case NAMED_EXTERNAL_ROUTING_CONFIGURATION:
                case NAMED_EXTERNAL_GEOCODING_CONFIGURATION:
                case NAMED_EXTERNAL_WMS_CONFIGURATION:
                case NAMED_PRINT_TEMPLATE:
                case NAMED_FUNCTIONALITY_PROFILE:
                case NAMED_WFS_FEATURE_TYPE:
                    break;
                default:
                    throw new UnsupportedOperationException(nrReferences.getResourceType().name());
            }

        });

        // The keys are literal strings that searchReferencesAdmin and getReferencedResources read
        // back by name, so they must stay in step with those callers.
        HashMap<String, HashSet<String>> resourcesMap = new HashMap<>();
        resourcesMap.put("other", childResources);
        resourcesMap.put("dataset", tableResources);
        return resourcesMap;

    }

    /**
     * Recursive worker. Layer, label source, map and tile paths go into childResources and are
     * descended into only on first insertion, which stops repeats and cycles. Table paths go into
     * tableResources only when includeResources is true and are never descended into. A null list
     * ends the branch. Example: a top-level map whose nested layer L references table T gives
     * other = {L} and dataset = {T}, or an empty dataset when includeResources is false.
     */
    private static void populateReferencedResources(HashSet<String> childResources, HashSet<String> tableResources, List<NamedResourceReference> references, boolean includeResources) {
        if (references == null) {
            return;
        }
        for (NamedResourceReference nrReference: references) {

            switch(nrReference.getResourceType()) {
                case NAMED_BAR_LAYER:
                case NAMED_FEATURE_LAYER:
                case NAMED_GRADUATED_SYMBOL_LAYER:
                case NAMED_GROUP_LAYER:
                case NAMED_LABEL_LAYER:
                case NAMED_LINE_CHART_LAYER:
                case NAMED_LINE_LINKAGE_LAYER:
                case NAMED_PIE_LAYER:
                case NAMED_FEATURE_LABEL_SOURCE:
                case NAMED_MAP_AND_VIEW:
                case NAMED_TILE:
                    // childResources is shared across the whole result, so add returns false for a
                    // path seen anywhere earlier in this walk, not only under the current parent.
                    if (childResources.add(nrReference.getPath())) {
                        NamedResourceComponent.populateReferencedResources(childResources, tableResources, nrReference.getNamedResourceReferences(), includeResources);
                    }
                    break;
                case NAMED_TABLE:
                    if (includeResources) {
                        tableResources.add(nrReference.getPath());
                    }
                    break;
                case NAMED_CONNECTION:
                case NAMED_WMTS_LAYER:
                case NAMED_AREA_STYLE:
                case NAMED_COMPOSITE_STYLE:
                case NAMED_GRID_STYLE:
                case NAMED_LINE_STYLE:
                case NAMED_POINT_STYLE:
                case NAMED_RASTER_STYLE:
                case NAMED_TEXT_STYLE:
                case NAMED_RESOURCE_METADATA:
                case NAMED_MAP_TILING_CONFIGURATION:
                case NAMED_MAPPING_CONFIGURATION:
                case NAMED_FEATURE_CONFIGURATION:
                case NAMED_WFS_CONFIGURATION:
                case NAMED_WMS_CONFIGURATION:
                case NAMED_WMTS_CONFIGURATION:
                case NAMED_ANALYST_CONFIGURATION:
                case NAMED_EXTERNAL_TILING_CONFIGURATION:
                case NAMED_EXTERNAL_ROUTING_CONFIGURATION:
                case NAMED_EXTERNAL_GEOCODING_CONFIGURATION:
                case NAMED_EXTERNAL_WMS_CONFIGURATION:
                case NAMED_PRINT_TEMPLATE:
                case NAMED_FUNCTIONALITY_PROFILE:
                // At this nested level project references are leaves, unlike at the top level,
                // where their children are walked.
                case NAMED_PROJECT:
                case NAMED_WFS_FEATURE_TYPE:
                    break;
                // A data bind's own path is never recorded; only what it references is collected,
                // through the same shared sets.
                case NAMED_DATA_BIND:
                    NamedResourceComponent.populateReferencedResources(childResources, tableResources, nrReference.getNamedResourceReferences(), includeResources);
                    break;
                default:
                    throw new UnsupportedOperationException(nrReference.getResourceType().name());
            }
        }
    }

    /**
     * Rebuilds the read response as a new DOM document. Its root is ReadNamedResourceResponse in
     * the NRS namespace, holding a Resource element that wraps the resource's content element and,
     * when one is present, a ResourceType element after it. The root element is then serialized by
     * XMLUtil. A response without a Resource throws NullPointerException at the first step.
     */
    private byte[] toByteArray(ReadNamedResourceResponse response) {
        // ReadNamedResourceResponse	== might contain a ResourceType and a Resource
        Resource resource = response.getResource();

        // ReadNamedResourceResponse/Resource/any	== contains the resource document element (as an Element)
        // this is the XML document that we are eventually going to return as a byte[]
        Element any = resource.getAny();

        // lets make a new one and build it with our Elements
        // ReadNamedResourceResponse
        // ==================================================

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Factory errors are made unchecked by newDocumentBuilder, so this method declares no
        // checked exception.
        DocumentBuilder documentBuilder = newDocumentBuilder(documentBuilderFactory);
        DOMImplementation domImplementation = documentBuilder.getDOMImplementation();

        // create the top level ReadNamedResourceResponse document
        Document document = domImplementation.createDocument(NRS_NAMESPACE_URI, "ReadNamedResourceResponse", null);
        // adoptNode below moves the content element out of its original document instead of
        // copying it, detaching it from its old parent in the response.
        Element readNamedResourceResponseElement = document.getDocumentElement();

        // create the Resource element
        Element resourceElement = document.createElementNS(NRS_NAMESPACE_URI, "Resource");

        // adopt the resource document into this new XML document
        org.w3c.dom.Node adoptedAnyElement = document.adoptNode(any);

        // append the adopted resource element to the resource element
        resourceElement.appendChild(adoptedAnyElement);

        // now the resource element with a single child goes into the
        // read named resource response element
        readNamedResourceResponseElement.appendChild(resourceElement);

        // if resourceType is not null then we'll add that element
        ResourceType resourceType = response.getResourceType();
        // The Resource element was appended first, so in the output ResourceType always follows
        // Resource.
        if (resourceType != null)
        {
            Element resourceTypeElement = document.createElementNS(NRS_NAMESPACE_URI, "ResourceType");
            // The element text is the enum's value() string, not its Java constant name.
            resourceTypeElement.setTextContent(resourceType.value());
            readNamedResourceResponseElement.appendChild(resourceTypeElement);
        }

        // Serializes starting from the root element rather than the Document node, and leaves the
        // byte format to XMLUtil.
        return XMLUtil.toByteArray(readNamedResourceResponseElement);
    }

    /**
     * Wraps ParserConfigurationException in a RuntimeException that keeps it as the cause, so
     * callers need no checked-exception handling.
     */
    private static DocumentBuilder newDocumentBuilder(DocumentBuilderFactory documentBuilderFactory) {
        try {
            return documentBuilderFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new RuntimeException(e);
        }
    }
}
