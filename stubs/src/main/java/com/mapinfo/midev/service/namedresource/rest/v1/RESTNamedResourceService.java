// Stand-in for the engine class RESTNamedResourceService: the REST front of the named-resource service (JSON in and out),
// one method per operation of the proxy it is built with that has no SOAP entry, and the ACL operations of the ACL store.
// Resource paths are the rest of the URL ({path}); bodies listing paths are JSON arrays. Not the product's code.
package com.mapinfo.midev.service.namedresource.rest.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.namedresource.service.BrowseConnectionRequest;
import com.mapinfo.midev.namedresource.service.HarvestRequest;
import com.mapinfo.midev.namedresource.service.LocateDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceRequest;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceRequest;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.SearchRequest;
import com.mapinfo.midev.namedresource.service.TestConnectionRequest;
import com.mapinfo.midev.namedresource.service.definition.FolderDefinition;
import com.mapinfo.midev.namedresource.service.definition.IResourceDefinition;
import com.mapinfo.midev.namedresource.service.definition.WFSNamespaceDefinition;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.namedresource.DescriptionDetailType;
import com.mapinfo.midev.service.namedresource.DescriptionRequest;
import com.mapinfo.midev.service.namedresource.FindDataSourceRequest;
import com.mapinfo.midev.service.namedresource.INamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.IAclStore;
import com.mapinfo.midev.service.namedresource.rest.json.jackson.common.RoleType;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencedInRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesRequest;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class RESTNamedResourceService {
    private static final ObjectMapper MAPPER = ObjectMapperFactory.create().addMixIn(Throwable.class, ErrorJson.class);
    private final INamedResourceServiceProxy proxy;
    private final IAclStore aclStore;

    /** Failures (of batch items, harvested tables) are written as their message only. */
    @JsonIgnoreProperties({"stackTrace", "cause", "suppressed", "localizedMessage", "faultInfo"})
    private interface ErrorJson {
    }

    public RESTNamedResourceService(INamedResourceServiceProxy proxy, IAclStore aclStore) {
        this.proxy = proxy;
        this.aclStore = aclStore;
    }

    private static Response json(Object answer) {
        try {
            return Response.ok(MAPPER.writeValueAsString(answer), MediaType.APPLICATION_JSON_TYPE).build();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T read(String json, TypeReference<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid JSON body: " + e.getMessage(), e);
        }
    }

    private static String absolute(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private static ArrayList<String> paths(String json) {
        return read(json, new TypeReference<List<String>>() { }).stream().map(RESTNamedResourceService::absolute)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private static DeleteNamedResourceRequest deletion(String path) {
        DeleteNamedResourceRequest request = new DeleteNamedResourceRequest();
        request.setPath(absolute(path));
        return request;
    }

    @DELETE
    @Path("resources/{path:.+}")
    public Response deleteNamedResource(@PathParam("path") String path) throws ServiceException {
        return json(proxy.deleteNamedResourceREST(deletion(path)));
    }

    @POST
    @Path("batch/delete")
    public Response deleteNamedResources(String paths) throws ServiceException {
        return json(proxy.deleteNamedResourcesREST(paths(paths).stream().map(RESTNamedResourceService::deletion)
                .collect(Collectors.toCollection(ArrayList::new))));
    }

    @POST
    @Path("batch/deleteWithStatus")
    public Response deleteNamedResourcesWithStatus(String paths) throws ServiceException {
        return json(proxy.deleteNamedResources(paths(paths).stream().map(RESTNamedResourceService::deletion)
                .collect(Collectors.toCollection(ArrayList::new))));
    }

    @GET
    @Path("references/{path:.+}")
    public Response searchReferences(@PathParam("path") String path) throws ServiceException {
        SearchReferencesRequest request = new SearchReferencesRequest();
        request.setSearchPath("/");
        request.getNamedResourcePath().add(path);
        return json(proxy.searchReferencesREST(request));
    }

    @GET
    @Path("referencedIn/{path:.+}")
    public Response searchReferencedIn(@PathParam("path") String path) throws ServiceException {
        SearchReferencedInRequest request = new SearchReferencedInRequest();
        request.setSearchPath("/");
        request.getNamedResourcePath().add(path);
        return json(proxy.searchReferencedInREST(request));
    }

    @GET
    @Path("describe/{path:.*}")
    public Response describe(@PathParam("path") String path, @QueryParam("extension") List<String> extensions,
            @QueryParam("detail") @DefaultValue("MINIMAL") DescriptionDetailType detail,
            @QueryParam("definition") boolean definition, @QueryParam("references") boolean references,
            @QueryParam("referencedIn") boolean referencedIn) throws ServiceException {
        return json(proxy.describe(new DescriptionRequest(absolute(path), extensions, detail, definition, references,
                referencedIn)));
    }

    @POST
    @Path("batch/describe")
    public Response describe(String paths) throws ServiceException {
        ArrayList<DescriptionRequest> requests = new ArrayList<>();
        paths(paths).forEach(path -> requests.add(new DescriptionRequest(path, null, DescriptionDetailType.MINIMAL, false,
                false, false)));
        return json(proxy.describe(requests));
    }

    @GET
    @Path("analystConfiguration")
    public Response describeAnalystConfig() throws ServiceException {
        return json(proxy.describeAnalystConfig());
    }

    @PUT
    @Path("rename/{path:.+}")
    public Response rename(@PathParam("path") String path, @QueryParam("name") String name,
            @QueryParam("force") boolean force) throws ServiceException {
        proxy.rename(absolute(path), name, force);
        return Response.ok().build();
    }

    @PUT
    @Path("move/{path:.+}")
    public Response move(@PathParam("path") String path, @QueryParam("target") String target,
            @QueryParam("force") boolean force) throws ServiceException {
        return json(proxy.moveNamedResource(absolute(path), absolute(target), force));
    }

    @POST
    @Path("batch/move")
    public Response move(String moves) throws ServiceException {
        return json(proxy.moveNamedResources(read(moves, new TypeReference<ArrayList<MoveNamedResourceRequest>>() { })));
    }

    @PUT
    @Path("folders/{path:.+}")
    public Response addFolder(@PathParam("path") String path) throws ServiceException {
        proxy.addNamedResource(absolute(path), new FolderDefinition());
        return Response.ok().build();
    }

    @POST
    @Path("definitions/{path:.+}")
    public Response addDefinition(@PathParam("path") String path, String definition) throws ServiceException {
        proxy.addNamedResource(absolute(path), read(definition, new TypeReference<IResourceDefinition>() { }));
        return Response.ok().build();
    }

    @PUT
    @Path("definitions/{path:.+}")
    public Response updateDefinition(@PathParam("path") String path, String definition) throws ServiceException {
        proxy.updateNamedResource(absolute(path), read(definition, new TypeReference<IResourceDefinition>() { }));
        return Response.ok().build();
    }

    /** The body is the workspace XML; file names under the local path are taken as they are (no workspace folder). */
    @POST
    @Path("workspaces/{path:.+}")
    public Response importWorkspace(@PathParam("path") String path, @QueryParam("localPath") String localPath,
            String workspace) throws ServiceException {
        return json(proxy.importMapInfoWorkspace(workspace, absolute(path), null, localPath));
    }

    @GET
    @Path("connections/test/{path:.+}")
    public Response testConnection(@PathParam("path") String path) throws ServiceException {
        TestConnectionRequest request = new TestConnectionRequest();
        request.setConnectionPath(absolute(path));
        proxy.testConnection(request);
        return Response.ok().build();
    }

    @GET
    @Path("connections/browse/{path:.+}")
    public Response browseConnection(@PathParam("path") String path) throws ServiceException {
        BrowseConnectionRequest request = new BrowseConnectionRequest();
        request.setConnectionPath(absolute(path));
        return json(proxy.browseConnection(request));
    }

    @POST
    @Path("connections/harvest/{path:.+}")
    public Response harvest(@PathParam("path") String path, @QueryParam("folder") String folder)
            throws ServiceException {
        HarvestRequest request = new HarvestRequest();
        request.setConnectionPath(absolute(path));
        request.setRepositoryOutputFolder(absolute(folder));
        return json(proxy.harvest(request));
    }

    @GET
    @Path("connections/compatibleTables/{path:.+}")
    public Response findCompatibleTables(@PathParam("path") String path) throws ServiceException {
        return json(proxy.findCompatibleTablesForConnection(absolute(path)));
    }

    @GET
    @Path("connections/locate/{path:.+}")
    public Response locateDataSources(@PathParam("path") String path) throws ServiceException {
        LocateDataSourceRequest request = new LocateDataSourceRequest();
        request.setNamedConnectionPath(absolute(path));
        return json(proxy.locateDataSources(request));
    }

    @GET
    @Path("connections/locateDatabase/{path:.+}")
    public Response locateDatabaseDataSources(@PathParam("path") String path) throws ServiceException {
        LocateDatabaseDataSourceRequest request = new LocateDatabaseDataSourceRequest();
        request.setNamedConnectionPath(absolute(path));
        return json(proxy.locateDatabaseDataSources(request));
    }

    @PUT
    @Path("connections/use/{path:.+}")
    public Response updateTablesToUseConnection(@PathParam("path") String path, String tables) throws ServiceException {
        return json(proxy.updateTablesToUseConnection(absolute(path), paths(tables)));
    }

    @GET
    @Path("tables/compatibleConnections/{path:.+}")
    public Response findCompatibleConnections(@PathParam("path") String path) throws ServiceException {
        return json(proxy.findCompatibleConnectionsForDataSource(absolute(path)));
    }

    @GET
    @Path("tables/references/{path:.+}")
    public Response searchTableReferences(@PathParam("path") String path, @QueryParam("tableType") TableType tableType)
            throws ServiceException {
        return json(proxy.searchTableReferences(absolute(path), tableType));
    }

    @POST
    @Path("tables/find")
    public Response findDataSources(String dataSources) throws ServiceException {
        return json(proxy.findDataSources(read(dataSources, new TypeReference<List<String>>() { }).stream()
                .map(source -> {
                    FindDataSourceRequest request = new FindDataSourceRequest();
                    request.setDataSource(source);
                    return request;
                }).collect(Collectors.toCollection(ArrayList::new))));
    }

    @GET
    @Path("folderValid/{path:.*}")
    public Response isFolderValidForDataSource(@PathParam("path") String path,
            @QueryParam("dataSource") String dataSource) throws ServiceException {
        return json(proxy.isFolderValidForDataSource(absolute(path), dataSource));
    }

    @GET
    @Path("validate")
    public Response validateQueryString(@QueryParam("q") String query, @QueryParam("simpleView") boolean simpleView)
            throws ServiceException {
        return json(proxy.validateQueryString(query, simpleView));
    }

    @POST
    @Path("validate")
    public Response validateQuery(@QueryParam("simpleView") boolean simpleView, String query) throws ServiceException {
        return json(proxy.validateQuery(query, new ArrayList<>(), simpleView));
    }

    @GET
    @Path("names/{path:.*}")
    public Response getResourceNames(@PathParam("path") String path, @QueryParam("type") NamedResourceType type)
            throws ServiceException {
        return json(proxy.getResourceNames(absolute(path), type));
    }

    @GET
    @Path("uniqueName/{path:.+}")
    public Response createUniqueName(@PathParam("path") String path) throws ServiceException {
        return json(Collections.singletonMap("name", proxy.createUniqueName(absolute(path))));
    }

    @GET
    @Path("search/{path:.*}")
    public Response search(@PathParam("path") String path, @QueryParam("q") String query,
            @QueryParam("type") NamedResourceType type) throws ServiceException {
        SearchRequest request = new SearchRequest();
        request.setPath(absolute(path));
        request.setQuery(query);
        request.setResourceType(type);
        return json(proxy.search(request).getPathList());
    }

    @GET
    @Path("symbolFolders")
    public Response listSymbolFolders() throws ServiceException {
        return json(proxy.listSymbolFolders());
    }

    @GET
    @Path("symbols/{path:.*}")
    public Response getCustomSymbols(@PathParam("path") String path, @QueryParam("image") boolean image)
            throws ServiceException {
        return json(proxy.getCustomSymbols(path.isEmpty() ? null : absolute(path), image));
    }

    /** The body is the symbol image in Base64. */
    @PUT
    @Path("symbols/{path:.+}")
    public Response saveCustomSymbol(@PathParam("path") String path, String image) throws ServiceException {
        proxy.saveCustomSymbol(absolute(path), image.trim());
        return Response.ok().build();
    }

    @DELETE
    @Path("symbols/{path:.+}")
    public Response deleteCustomSymbol(@PathParam("path") String path) throws ServiceException {
        proxy.deleteCustomSymbol(absolute(path));
        return Response.ok().build();
    }

    @PUT
    @Path("usersFolders")
    public Response createUsersFolders(@QueryParam("user") List<String> users) throws ServiceException {
        proxy.createUsersFolder(new ArrayList<>(users));
        return Response.ok().build();
    }

    @DELETE
    @Path("usersFolders")
    public Response deleteUsersFolders(@QueryParam("user") List<String> users) throws ServiceException {
        proxy.deleteUsersFolder(new ArrayList<>(users));
        return Response.ok().build();
    }

    @GET
    @Path("usersFolders")
    public Response listUsersFolders() throws ServiceException {
        return json(proxy.listUsersFolder());
    }

    @GET
    @Path("thumbnails/{path:.+}")
    public Response getThumbnail(@PathParam("path") String path) throws ServiceException {
        return Response.ok(proxy.getThumbnail(absolute(path)), "image/png").build();
    }

    /** The body is the thumbnail image in Base64. */
    @PUT
    @Path("thumbnails/{path:.+}")
    public Response putThumbnail(@PathParam("path") String path, String image) throws ServiceException {
        proxy.putThumbnail(absolute(path), image.trim());
        return Response.ok().build();
    }

    @GET
    @Path("wfs/featureTypes/{namespace}")
    public Response getFeatureTypes(@PathParam("namespace") String namespace) throws ServiceException {
        return json(proxy.getFeatureTypes(namespace));
    }

    @POST
    @Path("wfs/namespaces/{path:.+}")
    public Response addWFSNamespace(@PathParam("path") String path, String definition) throws ServiceException {
        proxy.addWFSNamespace(absolute(path), read(definition, new TypeReference<WFSNamespaceDefinition>() { }));
        return Response.ok().build();
    }

    @PUT
    @Path("wfs/namespaces/{path:.+}")
    public Response updateWFSNamespace(@PathParam("path") String path, String definition) throws ServiceException {
        proxy.updateWFSNamespace(absolute(path), read(definition, new TypeReference<WFSNamespaceDefinition>() { }));
        return Response.ok().build();
    }

    @DELETE
    @Path("wfs/namespaces/{path:.+}")
    public Response deleteWFSNamespace(@PathParam("path") String path, @QueryParam("namespace") String namespace)
            throws ServiceException {
        proxy.deleteWFSNamespace(absolute(path), namespace);
        return Response.ok().build();
    }

    @GET
    @Path("acl/{path:.*}")
    public Response getAcls(@PathParam("path") String path) {
        return json(aclStore.getAcls(absolute(path)));
    }

    /** The body maps resource paths to their ACL ({"entries": [{"sidName", "principal", "typeName", "allow", "deny"}]}). */
    @POST
    @Path("acl")
    public Response mergeAcls(@QueryParam("version") String version, String acls) {
        return json(aclStore.mergeAcls(read(acls, new TypeReference<Map<String, Acl>>() { }), version));
    }

    @GET
    @Path("users")
    public Response listUsers() {
        return json(aclStore.listUsers());
    }

    @GET
    @Path("roles")
    public Response listRoles() {
        return json(aclStore.listRoles());
    }

    @POST
    @Path("users/roles")
    public Response listRolesOfUsers(String users) {
        return json(aclStore.listRoles(read(users, new TypeReference<List<String>>() { })));
    }

    @POST
    @Path("roles/users")
    public Response listUsersOfRoles(String roles) {
        return json(aclStore.listUsers(read(roles, new TypeReference<List<String>>() { })));
    }

    @GET
    @Path("users/details")
    public Response listUsersWithDetails() {
        return json(aclStore.listUsersWithDetails());
    }

    @GET
    @Path("permissions/usersAndRoles")
    public Response listUsersAndRolesWithPermission(@QueryParam("onFolders") boolean onFolders) {
        return json(aclStore.listUsersAndRolesWithPermission(onFolders));
    }

    @GET
    @Path("hasRole/{role}")
    public Response hasRole(@PathParam("role") RoleType role) {
        return json(aclStore.hasRole(role));
    }

    @GET
    @Path("user")
    public Response getLoggedInUserName() {
        return json(Collections.singletonMap("name", aclStore.getLoggedInUserName()));
    }
}
