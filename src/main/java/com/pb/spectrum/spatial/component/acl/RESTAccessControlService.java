/*
 * Exposes access-control operations as JAX-RS endpoints under /AccessControlService. These cover
 * permission listings for tables and folders, ACL grants and removals for resources, folders and
 * tables, ACL queries by resource, folder, user or role, and creation of users and roles. Every
 * endpoint runs LicenseChecker with the injected LicenseFactory, either directly or through the
 * handler it forwards to. It then validates the bound JSON or path value with an overloaded
 * validate method that returns a 400 JSON Response or null, normalizes names and resource types,
 * and delegates to the IAccessControlComponent. Results are streamed back as UTF-8 JSON through
 * one shared Jackson mapper. GET shortcuts build a request object and forward to the matching POST
 * handler, so both share one validation path.
 */
package com.pb.spectrum.spatial.component.acl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.json.JSONUtilities;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.namedresource.v1.ResourceType;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.common.license.LicenseChecker;
import com.pb.spectrum.spatial.component.acl.json.AbstractAclRequest;
import com.pb.spectrum.spatial.component.acl.json.AclResponse;
import com.pb.spectrum.spatial.component.acl.json.FolderPermissionType;
import com.pb.spectrum.spatial.component.acl.json.FoldersAclRequest;
import com.pb.spectrum.spatial.component.acl.json.FoldersRequest;
import com.pb.spectrum.spatial.component.acl.json.RemoveAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourceAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourcePermissionType;
import com.pb.spectrum.spatial.component.acl.json.ResourcePermissions;
import com.pb.spectrum.spatial.component.acl.json.ResourcePermissionsResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourcesAclRequest;
import com.pb.spectrum.spatial.component.acl.json.ResourcesRequest;
import com.pb.spectrum.spatial.component.acl.json.RoleRequest;
import com.pb.spectrum.spatial.component.acl.json.SetUsersRolesRequest;
import com.pb.spectrum.spatial.component.acl.json.TablePermissionType;
import com.pb.spectrum.spatial.component.acl.json.TablesAclRequest;
import com.pb.spectrum.spatial.component.acl.json.UserRequest;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesAclResponse;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesRequest;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The prefix applies to every handler below. Templates written as {name:.*} capture slashes too,
 * so a nested value such as a/b/c arrives as one path parameter.
 */
@Path("/AccessControlService")
public final class RESTAccessControlService {

    /**
     * Injected after construction through setLicenseFactory rather than the constructor. Every
     * endpoint hands it to LicenseChecker.checkLicense before validating or delegating.
     */
    private LicenseFactory licenseFactory;
    /**
     * Does all ACL, permission, user and role work. This class only validates input, normalizes
     * names and serializes what the component returns.
     */
    private final IAccessControlComponent m_accessControlComponent;
    /**
     * Shared by every streamed response body rather than created per request.
     */
    private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.defaultInstance();
    /**
     * JSON media type with an explicit charset=utf-8 parameter. It is the entity type of every
     * response that carries a body, so clients decode the streamed bytes as UTF-8.
     */
    private static final MediaType APPLICATION_JSON_TYPE_UTF8 = new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(), MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8");
    /**
     * Folder type name that validateResourceTypes accepts in addition to the NamedResourceType
     * simple names, compared case-insensitively.
     */
    private static final String REPOSITORY_FOLDER_TYPE = "RepositoryFolder";
    /**
     * Email pattern used by validate(UserRequest). It allows a local part of letters, digits and
     * _+&*-, with single dots only between runs, then an @. After that come one or more domain
     * labels each ending in a dot, and a final run of 2 to 7 letters.
     */
    private static final String EMAIL_REGEX = "^[a-zA-Z0-9_+&*-]+(?:\\."+
            "[a-zA-Z0-9_+&*-]+)*@" +
            "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
            "A-Z]{2,7}$";


    public RESTAccessControlService(IAccessControlComponent accessControlComponent) {
        m_accessControlComponent = accessControlComponent;
    }

    public void setLicenseFactory(LicenseFactory licenseFactory) {
        this.licenseFactory = licenseFactory;
    }

    /**
     * Because the template is .*, the captured name may contain slashes or be empty. An empty
     * value gets a 400, and anything else is made absolute before lookup, so a/b and /a/b query
     * the same table.
     */
    @GET
    @Path("/permissions/tables/{tableName:.*}")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listDatasetPermissions(@PathParam("tableName") String tableName) {
        // The license check comes before validation here as in every endpoint, so it also applies
        // to requests that would be rejected as malformed.
        LicenseChecker.checkLicense(licenseFactory);

        if (StringUtils.isEmpty(tableName))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Table name is not specified.");

        tableName = StringUtils.prependIfMissing(tableName, "/");

        ResourcePermissions response = m_accessControlComponent.getDatasetPermissions(tableName);

        // The lambda runs when the container writes the body, after this method has returned, so
        // Jackson serialization of the result and any error it raises happen outside this method.
        // The same pattern ends every handler that returns data.
        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Lists permissions for every table the component reports and wraps the list in a
     * ResourcePermissionsResponse instead of writing the list directly.
     */
    @GET
    @Path("/permissions/tables")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listDatasetPermissions() {
        LicenseChecker.checkLicense(licenseFactory);

        final List<ResourcePermissions> resourcePermissionsList = m_accessControlComponent.listDatasetPermissions();

        ResourcePermissionsResponse response = new ResourcePermissionsResponse();
        response.setResourcePermissions(resourcePermissionsList);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Same lookup for an explicit list of tables. A null body, an absent or empty list, or any
     * entry that is null or only whitespace yields 400 before the component is called. Entries are
     * passed as received, with no trimming and no leading slash added.
     */
    @POST
    @Path("/permissions/tables")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response listDatasetPermissions(ResourcesRequest namedTablesList) {
        LicenseChecker.checkLicense(licenseFactory);

        if (namedTablesList == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid json.");

        List<String> resources = namedTablesList.getResources();
        if (CollectionUtils.isEmpty(resources))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Resources are not specified.");

        for (String value : resources) {
            if (StringUtils.isEmpty(StringUtils.trim(value)))
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource: " + value);
        }
        final List<ResourcePermissions> resourcePermissionsList = m_accessControlComponent.listDatasetPermissions(resources);

        ResourcePermissionsResponse response = new ResourcePermissionsResponse();
        response.setResourcePermissions(resourcePermissionsList);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Grants resource ACL entries to the listed users and roles. validate(ResourcesAclRequest)
     * requires absolute resource paths, at least one user or role, and permission names that are
     * ResourcePermissionType constants.
     */
    @PUT
    @Path("/acl/resources")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response addResourcesAcl(ResourcesAclRequest aclRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(aclRequest);
        if (validateResponse != null) {
            return validateResponse;
        }
        // includeDataset is optional in the JSON. A missing value counts as false, so only an
        // explicit true is passed on as true.
        Boolean includeDatasetObj = aclRequest.getIncludeDataset();
        boolean includeDataset = includeDatasetObj != null && includeDatasetObj;
        final AclResponse response = m_accessControlComponent.addResourceAcl(aclRequest.getResources(), aclRequest.getUsers(), aclRequest.getRoles(), includeDataset);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Removal counterpart of addResourcesAcl, reached by POST on a delete path. It uses the same
     * validation, and includeDataset again defaults to false.
     */
    @POST
    @Path("/acl/resources/delete")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response removeResourcesAcl(ResourcesAclRequest resourcesAclRequest) {
        LicenseChecker.checkLicense(licenseFactory);
        final Response validateResponse = validate(resourcesAclRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        Boolean includeDatasetObj = resourcesAclRequest.getIncludeDataset();
        boolean includeDataset = includeDatasetObj != null && includeDatasetObj;
        ArrayList<String> resources = (ArrayList<String>) resourcesAclRequest.getResources();
        final RemoveAclResponse response = m_accessControlComponent.removeResourcesAcl(resources, resourcesAclRequest.getUsers(), resourcesAclRequest.getRoles(), includeDataset);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Folder version of the single-table lookup. An empty captured name gets 400 and a missing
     * leading slash is added, so Reports and /Reports resolve to the same folder.
     */
    @GET
    @Path("/permissions/folders/{folderName:.*}")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listFolderPermissions(@PathParam("folderName") String folderName) {
        LicenseChecker.checkLicense(licenseFactory);
        if (StringUtils.isEmpty(folderName))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Folder name is not specified.");

        folderName = StringUtils.prependIfMissing(folderName, "/");

        ResourcePermissions response = m_accessControlComponent.getFolderPermissions(folderName);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Lists permissions for every folder the component reports, wrapped the same way as the table
     * listing.
     */
    @GET
    @Path("/permissions/folders")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listFolderPermissions() {
        LicenseChecker.checkLicense(licenseFactory);

        final List<ResourcePermissions> resourcePermissionsList = m_accessControlComponent.listFolderPermissions();

        ResourcePermissionsResponse response = new ResourcePermissionsResponse();
        response.setResourcePermissions(resourcePermissionsList);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * validate(ResourcesRequest) only rejects a null body or an empty list. Unlike the table
     * variant, blank or null entries reach the component unchanged.
     */
    @POST
    @Path("/permissions/folders")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response listFolderPermissions(ResourcesRequest listFolderPermissionsRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(listFolderPermissionsRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        final List<ResourcePermissions> resourcePermissionsList = m_accessControlComponent.listFolderPermissions(listFolderPermissionsRequest.getResources());

        final ResourcePermissionsResponse response = new ResourcePermissionsResponse();
        response.setResourcePermissions(resourcePermissionsList);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Grants folder ACL entries to the listed users and roles. Permission names must match
     * FolderPermissionType constants exactly, because validate uses the case-sensitive valueOf.
     */
    @PUT
    @Path("/acl/folders")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response addFoldersAcl(FoldersAclRequest aclRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(aclRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        // The component receives only this flag, not the permission list. It is true when the list
        // holds the exact name WRITE, so [READ] gives false and [READ, WRITE] gives true.
        final boolean addAll = aclRequest.getPermissions().contains(FolderPermissionType.WRITE.name());
        final AclResponse response = m_accessControlComponent.addFolderAcl(aclRequest.getResources(), aclRequest.getUsers(), aclRequest.getRoles(), addAll);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Grants table ACL entries. Permissions are required here (isPermissionsOptional is false) and
     * are mapped to ProductSecurityPermission, with MODIFY becoming WRITE.
     */
    @PUT
    @Path("/acl/tables")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response addTablesAcl(TablesAclRequest aclRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(aclRequest, false);
        if (validateResponse != null) {
            return validateResponse;
        }
        List<String> permissions = aclRequest.getPermissions();
        List<ProductSecurityPermission> psPermissions = fromTablePermissions(permissions);
        // EXECUTE is always granted along with whatever was requested. For example, [CREATE,
        // MODIFY] becomes [CREATE, WRITE, EXECUTE]. This append relies on fromTablePermissions
        // returning a mutable list.
        if (!psPermissions.contains(ProductSecurityPermission.EXECUTE)){
            psPermissions.add(ProductSecurityPermission.EXECUTE);
        }

        final AclResponse response = m_accessControlComponent.addDatasetAcl(aclRequest.getResources(), aclRequest.getUsers(), aclRequest.getRoles(), psPermissions);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Replaces table ACLs from a list of requests in one component call. Each element is checked
     * with permissions optional, and the first invalid element's 400 is returned with nothing sent
     * to the component. An empty list passes validation and is forwarded as is.
     */
    @PUT
    @Path("/acl/tables/update")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response updateTablesAcl(final List<TablesAclRequest> listTableAclRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(listTableAclRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        final AclResponse response = m_accessControlComponent.setDatasetAcl(listTableAclRequest);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Removes table ACL entries. Permissions are required and mapped as in addTablesAcl, but
     * EXECUTE is not added automatically here.
     */
    @POST
    @Path("/acl/tables/delete")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response removeTablesAcl(TablesAclRequest aclRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(aclRequest, false);
        if (validateResponse != null) {
            return validateResponse;
        }
        List<String> permissions = aclRequest.getPermissions();
        List<ProductSecurityPermission> psPermissions = fromTablePermissions(permissions);

        // Removing EXECUTE also removes CREATE, DELETE and WRITE.
        if (psPermissions.contains(ProductSecurityPermission.EXECUTE)){
            // For example, [EXECUTE] expands to [EXECUTE, CREATE, DELETE, WRITE], while [MODIFY]
            // stays [WRITE]. The contains checks stop a permission the request already named from
            // being appended a second time.
            if (!psPermissions.contains(ProductSecurityPermission.CREATE)){
                psPermissions.add(ProductSecurityPermission.CREATE);
            }
            if (!psPermissions.contains(ProductSecurityPermission.DELETE)){
                psPermissions.add(ProductSecurityPermission.DELETE);
            }
            if (!psPermissions.contains(ProductSecurityPermission.WRITE)){
                psPermissions.add(ProductSecurityPermission.WRITE);
            }
        }

        final AclResponse response = m_accessControlComponent.removeDatasetAcl(aclRequest.getResources(), aclRequest.getUsers(), aclRequest.getRoles(), psPermissions);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Removes folder ACL entries for the listed users and roles, with the same validation as
     * addFoldersAcl.
     */
    @POST
    @Path("/acl/folders/delete")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response removeFoldersAcl(FoldersAclRequest aclRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(aclRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        // The flag is true when the list holds the exact name READ. So [WRITE] removes with it
        // false, and [READ] or [READ, WRITE] removes with it true.
        final boolean removeAll = aclRequest.getPermissions().contains(FolderPermissionType.READ.name());
        final AclResponse response = m_accessControlComponent.removeFolderAcl(aclRequest.getResources(), aclRequest.getUsers(), aclRequest.getRoles(), removeAll);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Single-resource shortcut that adds a missing leading slash and forwards to
     * listAclByResources, where the license check and validation run. An empty captured name
     * becomes /, which passes the blank-entry check there.
     */
    @GET
    @Path("/acl/resources/{resourceName:.*}")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listAclByResource(@PathParam("resourceName") String resourceName) {
        if (!resourceName.startsWith("/")) {
            resourceName = "/" + resourceName;
        }
        final ResourcesRequest resourcesList = new ResourcesRequest();
        resourcesList.setResources(Collections.singletonList(resourceName));

        return listAclByResources(resourcesList);
    }

    /**
     * Lists ACL entries for each named resource. A null body, an empty list, or a null or
     * whitespace-only entry yields 400. Entries need not start with / here, and the original
     * request object is forwarded to the component.
     */
    @POST
    @Path("/acl/resources")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response listAclByResources(ResourcesRequest resourcesRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        if (resourcesRequest == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Json.");

        final List<String> resources = resourcesRequest.getResources();
        if (CollectionUtils.isEmpty(resources))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Resources are not specified.");

        for (String value : resources) {
            if (StringUtils.isEmpty(StringUtils.trim(value)))
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource: " + value);
        }
        ResourceAclResponse response = m_accessControlComponent.listAclByResources(resourcesRequest);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Single-folder shortcut that trims the name, adds a missing leading slash, and turns a
     * comma-separated resourceType query into a list. When the query is absent the list is left
     * null, so listAclByFolders substitutes ALL. The license check runs in listAclByFolders, not
     * here.
     */
    @GET
    @Path("/acl/folders/{folderName:.*}")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listAclByFolder(@PathParam("folderName") final String folderName,
                                    @QueryParam("resourceType") String resourceType) {

        String trimmedFolderName = folderName.trim();
        if (!trimmedFolderName.startsWith("/")) {
            trimmedFolderName = "/" + trimmedFolderName;
        }
        final FoldersRequest foldersRequest = new FoldersRequest();
        foldersRequest.setResources(Collections.singletonList(trimmedFolderName));

        if (StringUtils.isNotEmpty(resourceType)){
            // String.split keeps inner empty pieces and drops trailing ones. So a,,b yields an
            // empty middle entry that listAclByFolders rejects, while a,b, yields just [a, b].
            String[] requestResourceType = resourceType.split(",");
            foldersRequest.setResourceType(Arrays.asList(requestResourceType));
        }
        else{
            foldersRequest.setResourceType(null);
        }

        return listAclByFolders(foldersRequest);
    }

    /**
     * Lists ACL entries under the given folders, optionally filtered by resource type. The type
     * list in the request is rewritten before the component sees it.
     */
    @POST
    @Path("/acl/folders")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response listAclByFolders(FoldersRequest foldersRequest) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(foldersRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        // Validates the resource types
        if(CollectionUtils.isNotEmpty(foldersRequest.getResourceType())){

            // Types are trimmed before every check, and the trimmed list replaces the request's,
            // so the component sees names without surrounding spaces. ALL is refused in any letter
            // case when named explicitly; the request only gets ALL through the else branch when
            // no types are sent.
            List<String> resourceTypes = trimResourceTypes(foldersRequest.getResourceType());

            for (String resourceType : resourceTypes) {
                if (resourceType.equalsIgnoreCase(ResourceType.ALL.name()) || resourceType.equals("")) {
                    return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource type: " + resourceType);
                }
            }

            // Returns the first type matching neither a NamedResourceType simple name nor
            // RepositoryFolder, or null when all of them are accepted.
            String invalidResourceType = validateResourceTypes(resourceTypes);

            if (invalidResourceType != null) {
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource type: " + invalidResourceType);
            }

            foldersRequest.setResourceType(resourceTypes);
        }
        else{
            // A null or empty type list means no filter, so the component is asked for ALL.
            foldersRequest.setResourceType(Collections.singletonList(ResourceType.ALL.name()));
        }

        final ResourceAclResponse response =  m_accessControlComponent.listAclByFolders(foldersRequest);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Single-user shortcut. Unlike the resource and folder shortcuts, it rejects an empty name and
     * adds no leading slash. The license check runs here and again in listAclByUsersRoles.
     */
    @GET
    @Path("/acl/users/{userName:.*}")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listAclByUser(@PathParam("userName") String userName,
                                  @QueryParam("resourceType") String resourceType) {
        LicenseChecker.checkLicense(licenseFactory);
        if (StringUtils.isEmpty(userName))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "User name is not specified.");

        final UsersRolesRequest usersRolesRequest = new UsersRolesRequest();
        usersRolesRequest.setUsers(Collections.singletonList(userName));

        if (StringUtils.isNotEmpty(resourceType)){
            String[] requestResourceType = resourceType.split(",");
            usersRolesRequest.setResourceType(Arrays.asList(requestResourceType));
        }
        else{
            usersRolesRequest.setResourceType(null);
        }

        return listAclByUsersRoles(usersRolesRequest);
    }

    /**
     * Role counterpart of listAclByUser with the same resourceType splitting. Users stay as the
     * new request holds them, and a null users list is replaced by an empty one later.
     */
    @GET
    @Path("/acl/roles/{roleName:.*}")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listAclByRole(@PathParam("roleName") String roleName,
                                  @QueryParam("resourceType") String resourceType) {
        LicenseChecker.checkLicense(licenseFactory);
        if (StringUtils.isEmpty(roleName))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Role name is not specified.");

        final UsersRolesRequest usersRolesRequest = new UsersRolesRequest();
        usersRolesRequest.setRoles(Collections.singletonList(roleName));

        if (StringUtils.isNotEmpty(resourceType)){
            String[] requestResourceType = resourceType.split(",");
            usersRolesRequest.setResourceType(Arrays.asList(requestResourceType));
        }
        else{
            usersRolesRequest.setResourceType(null);
        }

        return listAclByUsersRoles(usersRolesRequest);
    }

    /**
     * Lists ACL entries for the given users and roles. Once validate has ensured at least one of
     * them is non-empty with no blank entries, null lists are replaced by empty ones, so the
     * component never receives null for either.
     */
    @POST
    @Path("/acl/users-roles")
    @Produces({MediaType.APPLICATION_JSON})
    public Response listAclByUsersRoles( final UsersRolesRequest usersRolesRequest ) {
        LicenseChecker.checkLicense(licenseFactory);

        Response errorsResponse = validate(usersRolesRequest);
        if (errorsResponse != null) {
            return errorsResponse;
        }

        final List<String> users = usersRolesRequest.getUsers();
        if (users == null) {
            usersRolesRequest.setUsers(Collections.emptyList());
        }

        final List<String> roles = usersRolesRequest.getRoles();
        if (roles == null) {
            usersRolesRequest.setRoles(Collections.emptyList());
        }

        // Validates the resource types
        if (CollectionUtils.isNotEmpty(usersRolesRequest.getResourceType())) {

            // Same trimming, ALL rejection and name validation as listAclByFolders. For example,
            // resourceType= x ,ALL trims to [x, ALL], and the loop returns 400 on ALL before
            // validateResourceTypes runs.
            List<String> resourceTypes = trimResourceTypes(usersRolesRequest.getResourceType());

            for (String resourceType : resourceTypes) {
                if (resourceType.equalsIgnoreCase(ResourceType.ALL.name()) || resourceType.equals("")) {
                    return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource type: " + resourceType);
                }
            }

            String invalidResourceType = validateResourceTypes(resourceTypes);
            if (invalidResourceType != null) {
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource type: " + invalidResourceType);
            }

            usersRolesRequest.setResourceType(resourceTypes);

        } else {
            usersRolesRequest.setResourceType(Collections.singletonList(ResourceType.ALL.name()));
        }

        final UsersRolesAclResponse response = m_accessControlComponent.listAclByUsersRoles(usersRolesRequest);

        return Response.ok( (StreamingOutput) (OutputStream outputStream) -> JACKSON_OBJECT_MAPPER.writeValue(outputStream, response), APPLICATION_JSON_TYPE_UTF8).build();
    }

    /**
     * Passes users and roles to the component and answers 200 with an empty body.
     * validate(SetUsersRolesRequest) throws rather than returning 400 when the users include
     * admin.
     */
    @PUT
    @Path("/roles/users")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response addRolesToUsers(SetUsersRolesRequest request) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(request);
        if (validateResponse != null) {
            return validateResponse;
        }
        m_accessControlComponent.addRolesToUsers(request.getUsers(), request.getRoles());

        return Response.ok().build();
    }

    /**
     * Removal counterpart of addRolesToUsers with the same validation, including the exception for
     * admin.
     */
    @POST
    @Path("/roles/users/delete")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response removeRolesFromUsers(SetUsersRolesRequest request) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(request);
        if (validateResponse != null) {
            return validateResponse;
        }
        m_accessControlComponent.removeRolesFromUsers(request.getUsers(), request.getRoles());

        return Response.ok().build();
    }

    /**
     * Hands the whole request to the component after validate(RoleRequest) checks for a name and
     * that any permission list supplied is not empty.
     */
    @PUT
    @Path("/role")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response addRole(RoleRequest request) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(request);
        if (validateResponse != null) {
            return validateResponse;
        }

        m_accessControlComponent.addRole(request);

        return Response.ok().build();
    }

    /**
     * Creates a user after validate(UserRequest) requires a name, a password and at least one
     * role, and checks any email against EMAIL_REGEX. The description is passed on without
     * validation.
     */
    @PUT
    @Path("/user")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response addUser(UserRequest request) {
        LicenseChecker.checkLicense(licenseFactory);

        final Response validateResponse = validate(request);
        if (validateResponse != null) {
            return validateResponse;
        }

        m_accessControlComponent.addUser(request.getName(), request.getPassword(), request.getDescription(), request.getEmailAddress(), request.getRoles());

        return Response.ok().build();
    }

    /**
     * Returns a 400 response for the first problem found, or null when the request is usable. Null
     * entries count as blank, because StringUtils.trim(null) is null and isEmpty(null) is true, so
     * [null] fails with Invalid user: null. Users are checked before roles.
     */
    private Response validate(UsersRolesRequest request) {
        if (request == null) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Json.");
        }

        final List<String> users = request.getUsers();
        final List<String> roles = request.getRoles();

        if (CollectionUtils.isEmpty(users) && CollectionUtils.isEmpty(roles)) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "No user or role is specified.");
        }

        if (users != null) {
            for (String value : users) {
                if (StringUtils.isEmpty(StringUtils.trim(value))) {
                    return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid user: " + value);
                }
            }
        }

        if (roles != null) {
            for (String value : roles) {
                if (StringUtils.isEmpty(StringUtils.trim(value))) {
                    return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid role: " + value);
                }
            }
        }
        return null;
    }

    /**
     * A permission list that is null is accepted, but an explicitly empty one is rejected. So a
     * client may omit either category, but not send it as [].
     */
    private Response validate(RoleRequest request) {

        if (request == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Json.");

        final String roleName = request.getName();
        if (StringUtils.isEmpty(roleName))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Name is not specified for the role.");

        final List<String> namedResourcePermissions = request.getNamedResourcePermissions();

        if (namedResourcePermissions != null) {
            if (namedResourcePermissions.isEmpty())
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "NamedResource Permissions are not specified.");
        }

        final List<String> datasetPermissions = request.getDatasetPermissions();
        if (datasetPermissions != null) {
            if (datasetPermissions.isEmpty())
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Dataset Permissions are not specified.");
        }

        return null;
    }

    /**
     * Checks run in the order name, password, roles, email, and the first failure is returned.
     * Email is optional; a non-empty value must match EMAIL_REGEX in full, since String.matches
     * tests the whole string.
     */
    private Response validate(UserRequest request) {

        if (request == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Json.");

        final String userName = request.getName();
        if (StringUtils.isEmpty(userName))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Name is not specified for the user.");

        final String password = request.getPassword();
        if (StringUtils.isEmpty(password))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Password is not specified for the user.");

        final List<String> roles = request.getRoles();
        if (CollectionUtils.isEmpty(roles)) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Roles are not specified for the user. At least one role needs to be specified.");
        }

        String emailAddress = request.getEmailAddress();
        if (StringUtils.isNotEmpty(emailAddress) && !emailAddress.matches(EMAIL_REGEX)) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Email Address: " + emailAddress);
        }

        return null;
    }

    /**
     * Compares each type case-insensitively against every NamedResourceType simple name and
     * against RepositoryFolder. Types are scanned in order and the first unknown one is returned,
     * so for [RepositoryFolder, u] with u unknown, u is returned. An empty list yields null.
     */
    private String validateResourceTypes(final List<String> resourceTypes) {

        for (String resourceType : resourceTypes) {
            NamedResourceType result = Arrays.stream(NamedResourceType.values()).filter(e -> e.getSimpleName().equalsIgnoreCase(resourceType)).findAny().orElse(null);

            if (result == null && !REPOSITORY_FOLDER_TYPE.equalsIgnoreCase(resourceType)){
                return resourceType;
            }
        }
        return null;
    }

    /**
     * Used by the folder-permission lookup. It checks only for a null body and an empty resource
     * list, and its message names folders.
     */
    private Response validate(ResourcesRequest request) {

        if (request == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Json.");

        List<String> resources = request.getResources();
        if (CollectionUtils.isEmpty(resources))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Folders are not specified.");

        return null;
    }

    /**
     * Same two checks as validate(ResourcesRequest), applied to FoldersRequest. Resource types are
     * validated separately in listAclByFolders.
     */
    private Response validate(FoldersRequest request) {

        if (request == null) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Json.");
        }

        List<String> resources = request.getResources();
        if (CollectionUtils.isEmpty(resources))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Folders are not specified.");

        return null;
    }

    /**
     * Returns a new list with every entry trimmed. A null entry would throw from String::trim.
     */
    private List<String> trimResourceTypes(final List<String> resourcesToTrim){
        return resourcesToTrim.stream().map(String::trim).collect(Collectors.toList());
    }

    /**
     * Adds folder-specific checks to validateCommon. The permission list must be non-empty, and
     * each name must equal a FolderPermissionType constant exactly, because valueOf is
     * case-sensitive. The 400 message lists the allowed values.
     */
    private Response validate(FoldersAclRequest aclRequest) {
        final Response validateResponse = validateCommon(aclRequest);
        if (validateResponse != null)
            return validateResponse;

        final List<String> permissions = aclRequest.getPermissions();
        if (CollectionUtils.isEmpty(permissions))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Permissions are not specified.");

        for (String permission : permissions) {
            try {
                FolderPermissionType.valueOf(permission);
            } catch (IllegalArgumentException e) {
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid permission: " + permission + ", expected: " + Arrays.asList(FolderPermissionType.values()));
            }
        }

        return null;
    }

    /**
     * Same structure as the folder variant, but names are checked against ResourcePermissionType.
     */
    private Response validate(ResourcesAclRequest aclRequest) {
        final Response validateResponse = validateCommon(aclRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        final List<String> permissions = aclRequest.getPermissions();
        if (CollectionUtils.isEmpty(permissions))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Permission is not specified.");

        for (String permission : permissions) {
            try {
                ResourcePermissionType.valueOf(permission);
            } catch (IllegalArgumentException e) {
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid permission: " + permission + ", expected: " + Arrays.asList(ResourcePermissionType.values()));
            }
        }

        return null;
    }

    /**
     * isPermissionsOptional is true only for the elements checked for updateTablesAcl. In that
     * case a null or empty permission list passes, but any names given must still be
     * TablePermissionType constants. Because names are checked here, the later valueOf in
     * fromTablePermissions sees only valid names for these requests.
     */
    private Response validate(TablesAclRequest aclRequest, boolean isPermissionsOptional) {
        final Response validateResponse = validateCommon(aclRequest);
        if (validateResponse != null) {
            return validateResponse;
        }

        final List<String> permissions = aclRequest.getPermissions();
        if ((!isPermissionsOptional) && (CollectionUtils.isEmpty(permissions))) {
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Permissions are not specified.");
        }

        if (permissions != null) {
            for (String permission : permissions) {
                try {
                    TablePermissionType.valueOf(permission);
                } catch (IllegalArgumentException e) {
                    return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid permission: " + permission + ", expected: " + Arrays.asList(TablePermissionType.values()));
                }
            }
        }
        return null;
    }

    /**
     * A null list yields 400. Elements are checked in order with permissions optional, and the
     * first failure is returned.
     */
    private Response validate(List<TablesAclRequest> requestList) {
        if (requestList == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid json.");

        for (TablesAclRequest aclRequest : requestList) {
            Response response = validate(aclRequest, true);
            if (response != null) {
                return response;
            }
        }
        return null;
    }

    /**
     * Users are checked before roles. A user list containing the exact, case-sensitive name admin
     * throws IllegalArgumentException instead of producing a 400, so what the client sees depends
     * on how the container handles exceptions. An entry spelled Admin is not caught by this check.
     */
    private Response validate(SetUsersRolesRequest request) {
        if (request == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid Json.");

        final List<String> users = request.getUsers();
        if (CollectionUtils.isEmpty(users))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Users are not specified.");

        if (users.contains("admin"))
            throw new IllegalArgumentException("Roles can not be altered for admin user.");

        final List<String> roles = request.getRoles();
        if (CollectionUtils.isEmpty(roles))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Roles are not specified.");

        return null;
    }

    /**
     * Checks shared by every AbstractAclRequest: at least one resource, each non-blank and
     * starting with /, and at least one user or role with no blank entries. The slash test uses
     * the untrimmed value, so /a passes but the same path with a leading space is rejected.
     */
    private Response validateCommon(AbstractAclRequest aclRequest) {
        if (aclRequest == null)
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid json.");

        final List<String> resources = aclRequest.getResources();
        if (CollectionUtils.isEmpty(resources))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Resources are not specified.");

        for (String value : resources) {
            if (StringUtils.isEmpty(StringUtils.trim(value)) || !StringUtils.startsWith(value, "/"))
                return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid resource: " + value);
        }

        final List<String> users = aclRequest.getUsers();
        final List<String> roles = aclRequest.getRoles();

        if (CollectionUtils.isEmpty(users) && CollectionUtils.isEmpty(roles))
            return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "No user or role is specified.");

        if (users != null) {
            for (String value : users) {
                if (StringUtils.isEmpty(StringUtils.trim(value)))
                    return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid user: " + value);
            }
        }

        if (roles != null) {
            for (String value : roles) {
                if (StringUtils.isEmpty(StringUtils.trim(value)))
                    return JSONUtilities.createJsonResponse(Response.Status.BAD_REQUEST, "Invalid role: " + value);
            }
        }

        return null;
    }

    /**
     * Maps table permission names to ProductSecurityPermission in request order, keeping
     * duplicates, with MODIFY becoming WRITE. The result is a new mutable ArrayList because
     * addTablesAcl and removeTablesAcl append to it. An unknown name is rethrown as
     * IllegalArgumentException listing the allowed values. A constant with no mapping throws
     * UnsupportedOperationException, which the catch does not intercept.
     */
    private List<ProductSecurityPermission> fromTablePermissions(List<String> permissions) {
        List<ProductSecurityPermission> psPermissions = new ArrayList<>(4);

        for (String permission : permissions) {
            try {
                TablePermissionType tablePermissionType = TablePermissionType.valueOf(permission);
                switch (tablePermissionType) {
                    case EXECUTE:
                        psPermissions.add(ProductSecurityPermission.EXECUTE);
                        break;
                    case CREATE:
                        psPermissions.add(ProductSecurityPermission.CREATE);
                        break;
                    case DELETE:
                        psPermissions.add(ProductSecurityPermission.DELETE);
                        break;
                    case MODIFY:
                        psPermissions.add(ProductSecurityPermission.WRITE);
                        break;
                    default:
                        throw new UnsupportedOperationException("Permission: " + tablePermissionType);
                }
            } catch (IllegalArgumentException iae) {
                throw new IllegalArgumentException("Invalid permission: " + permission + ", expected: " + Arrays.asList(TablePermissionType.values()));
            }
        }

        return psPermissions;
    }
}
