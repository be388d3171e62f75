/*
 * Exposes access control over repository named resources: it reads the caller's permissions on
 * named tables and folders, lists ACLs by resource, folder or user and role, grants and revokes
 * ACL entries, and manages users and roles. Each mutating call first checks the caller's role
 * through the security manager. It then rejects read-only roles, checks admin-level permission on
 * the parent folders and validates resource types, builds a map from resource path to Acl, and
 * hands that map to the security manager to merge. Entries come in two kinds, named-resource and
 * dataset DML, each with grant and deny bit masks; a mask of -1 means no entry of that kind is
 * written.
 */
package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.AclEntry;
import com.mapinfo.midev.service.namedresource.acl.MergeResult;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.NamedResource;
import com.mapinfo.midev.service.namedresource.v1.ResourceType;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesRequest;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.json.AclResponse;
import com.pb.spectrum.spatial.component.acl.json.FoldersRequest;
import com.pb.spectrum.spatial.component.acl.json.PermissionType;
import com.pb.spectrum.spatial.component.acl.json.RemoveAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourceAcl;
import com.pb.spectrum.spatial.component.acl.json.ResourceAclPermissions;
import com.pb.spectrum.spatial.component.acl.json.ResourceAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourcePermissions;
import com.pb.spectrum.spatial.component.acl.json.Resources;
import com.pb.spectrum.spatial.component.acl.json.ResourcesRequest;
import com.pb.spectrum.spatial.component.acl.json.RoleRequest;
import com.pb.spectrum.spatial.component.acl.json.SidResources;
import com.pb.spectrum.spatial.component.acl.json.TablePermissionType;
import com.pb.spectrum.spatial.component.acl.json.TablesAclRequest;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesAcl;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesAclResponse;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesRequest;
import com.pb.spectrum.spatial.component.namedresource.NamedResourceComponentAdapter;
import com.pb.spectrum.spatial.component.utils.ResourceUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;

/**
 * Holds no per-request state; besides the logger, its only fields are the two injected
 * collaborators, so concurrent calls share just those two objects.
 */
public final class AccessControlComponent implements IAccessControlComponent {

    private static final Logger LOGGER = LoggerFactory.getLogger(AccessControlComponent.class);

    /**
     * Grants or denies every permission on a folder in a single named-resource entry; addFolderAcl
     * uses it when addAll is true and removeFolderAcl when removeAll is true.
     */
    private static final int ALL_MASK = ProductSecurityPermission.convert(ProductSecurityPermission.READ,
        ProductSecurityPermission.WRITE, ProductSecurityPermission.CREATE, ProductSecurityPermission.DELETE,
        ProductSecurityPermission.EXECUTE);

    /**
     * The write side of folder access. removeFolderAcl denies only this when removeAll is false,
     * which leaves read access in place. A dataset removal that includes EXECUTE denies this mask
     * on the dataset entry.
     */
    private static final int WRITE_ALL_MASK = ProductSecurityPermission.convert(ProductSecurityPermission.WRITE,
        ProductSecurityPermission.CREATE, ProductSecurityPermission.DELETE);

    /**
     * The read side of folder access, granted alone by addFolderAcl when addAll is false;
     * toFolderTypes likewise folds READ and EXECUTE into one folder READ permission.
     */
    private static final int READ_ALL_MASK = ProductSecurityPermission.convert(ProductSecurityPermission.READ,
        ProductSecurityPermission.EXECUTE);

    /**
     * The only named-resource permission that dataset and rendering-resource ACLs grant or deny; a
     * table or rendering resource is reachable through EXECUTE on its named-resource entry.
     */
    private static final int EXECUTE_MASK = ProductSecurityPermission.convert(ProductSecurityPermission.EXECUTE);

    /**
     * Label reported for folders in responses, and the switch key that selects the folder
     * permission mapping; compared against requested type filters ignoring case.
     */
    private static final String REPOSITORY_FOLDER_TYPE = "RepositoryFolder";

    /**
     * Label that selects the table permission mapping, and one that isOpenResourceType never
     * treats as open.
     */
    private static final String NAMED_TABLE_TYPE = "NamedTable";

    /**
     * Prepended to a simple type label in isOpenResourceType to rebuild the value that
     * NamedResourceType.fromValue accepts.
     */
    private static final String NAMED_RESOURCE_TYPE_VALUE_PREFIX = "mi:";

    /**
     * Performs role checks, permission filtering, ACL reads and ACL merging; must be set before
     * use.
     */
    private SpatialSecurityManager m_spatialSecurityManager;

    /**
     * Resolves resource types, validates folders, lists resources and follows references between
     * resources; its checked ServiceException is wrapped in AccessControlRuntimeException
     * throughout.
     */
    private NamedResourceComponentAdapter m_namedResourceComponent;

    /**
     * Injection point; the component is unusable until both setters have been called.
     */
    public void setSpatialSecurityManager(SpatialSecurityManager spatialSecurityManager) {
        m_spatialSecurityManager = spatialSecurityManager;
    }

    public void setNamedResourceComponent(NamedResourceComponentAdapter namedResourceComponent) {
        m_namedResourceComponent = namedResourceComponent;
    }

    @Override
    public List<ResourcePermissions> listDatasetPermissions() {
        // Only tables the current authentication may execute under the root folder are listed.
        List<NamedResource> namedResources = getNamedTables();
        List<ResourcePermissions> resourcePermissionsList = new ArrayList<>(namedResources.size());
        for (NamedResource namedResource : namedResources) {
            String namedTable = namedResource.getPath();
            List<PermissionType> permissions = getTablePermissions(namedTable);
            // A table where the caller holds nothing, or only ADMIN, which toPermissionTypes
            // drops, is left out instead of being reported with an empty list.
            if (!permissions.isEmpty()) {
                ResourcePermissions resourcePermissions = new ResourcePermissions();
                resourcePermissions.setName(namedTable);
                resourcePermissions.setPermissions(permissions);
                resourcePermissionsList.add(resourcePermissions);
            }
        }
        return resourcePermissionsList;
    }

    @Override
    public List<ResourcePermissions> listDatasetPermissions(List<String> namedTablesList) {

        // Unlike the no-argument form, every requested name gets an entry carrying either
        // permissions or an error message, so one bad name does not fail the call; types are
        // resolved in one batch first.
        List<ResourcePermissions> resourcePermissions = new ArrayList<>(namedTablesList.size());
        Map<String, ResourceTypeWithException> resourceTypeMap = getResourceTypes(namedTablesList);
        for (String namedTable : namedTablesList) {
            ResourcePermissions permissions = new ResourcePermissions();
            permissions.setName(namedTable);
            // Relies on the batch lookup holding an entry for every requested name, since rtwe is
            // dereferenced directly.
            ResourceTypeWithException rtwe = resourceTypeMap.get(namedTable);
            if (rtwe.getException() != null) {
                permissions.setError(rtwe.getException().getMessage());
            } else {
                // Folders, layers or any other type yield an error entry rather than an exception,
                // as does a failure while reading the table's permissions.
                if (rtwe.getResourceType() == NamedResourceType.NAMED_TABLE) {
                    try {
                        permissions.setPermissions(getTablePermissions(namedTable));
                    } catch (Exception exception) {
                        permissions.setError(exception.getMessage());
                    }
                } else {
                    permissions.setError("Only NamedTable allowed. Invalid resource: " + namedTable);
                }
            }
            resourcePermissions.add(permissions);
        }
        return resourcePermissions;
    }

    @Override
    public ResourcePermissions getDatasetPermissions(String namedTable) {
        // The single-name form throws IllegalArgumentException for a non-table instead of
        // returning an error entry as the list form does.
        validateNamedTable(namedTable);
        ResourcePermissions permissions = new ResourcePermissions();
        permissions.setName(namedTable);
        permissions.setPermissions(getTablePermissions(namedTable));
        return permissions;
    }

    @Override
    public AclResponse addDatasetAcl(List<String> resources, List<String> users, List<String> roles,
                                     List<ProductSecurityPermission> permissions) {
        // Checks run in this order: caller role, read-only roles, CREATE on each parent folder,
        // then table types; any failure throws before an ACL is built, so nothing is merged.
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        validateRoles(roles);
        // CREATE on the folders holding the tables stands for admin rights there; when it is
        // missing, checkAdminPermission reports the denial as WRITE.
        checkAdminPermission(ResourceUtility.toFolders(resources), ProductSecurityPermission.CREATE);
        validateNamedTables(resources);

        // Each table gets an EXECUTE grant on its named-resource entry plus, when WRITE, CREATE or
        // DELETE is requested, a dataset grant; READ or ADMIN in the request throws here.
        Map<String, Acl> aclMap = createAddDatasetAcl(resources, users, roles, permissions);
        MergeResult result = m_spatialSecurityManager.mergeGrantAcls(aclMap);
        // Requested users and roles that the merge reports as missing are split out of the
        // response by createAclResponse.
        return createAclResponse(result, resources, users, roles);
    }

    @Override
    public AclResponse removeDatasetAcl(List<String> resources, List<String> users, List<String> roles,
                                        List<ProductSecurityPermission> permissions) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        validateRoles(roles);
        // Same sequence as addDatasetAcl, but the parent folders need DELETE instead of CREATE.
        checkAdminPermission(ResourceUtility.toFolders(resources), ProductSecurityPermission.DELETE);
        validateNamedTables(resources);

        // Revocation is written as deny masks with zero grants and still goes through
        // mergeGrantAcls, so removing is a merge of deny entries.
        Map<String, Acl> aclMap = createRemoveDatasetAcl(resources, users, roles, permissions);
        MergeResult result = m_spatialSecurityManager.mergeGrantAcls(aclMap);
        return createAclResponse(result, resources, users, roles);
    }

    @Override
    public AclResponse setDatasetAcl(List<TablesAclRequest> aclRequestList) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();

        // validation for roles, resources
        HashSet<String> requestRoles = new HashSet<>();
        HashSet<String> requestResources = new HashSet<>();
        // Roles and resources from every request are pooled, so each role is checked once and one
        // folder permission check covers the union of all tables.
        for (TablesAclRequest request : aclRequestList) {
            // Roles may be null or empty in a request, but resources are added unchecked, so each
            // request must carry a non-null resource list.
            if (CollectionUtils.isNotEmpty(request.getRoles())) {
                requestRoles.addAll(request.getRoles());
            }
            requestResources.addAll(request.getResources());
        }
        validateRoles(requestRoles);
        checkAdminPermission(ResourceUtility.toFolders(requestResources), ProductSecurityPermission.CREATE);
        validateNamedTables(requestResources);

        // Unlike the add and remove paths, ACEs are grouped per identity and applied with
        // setPermissions, not merged per resource.
        Map<SpectrumAclStore.SidIdentity, List<Ace>> aceMap = createAceMap(aclRequestList);
        MergeResult result = m_spatialSecurityManager.setPermissions(aceMap);
        // No resource, user or role lists are passed, so the response can only carry the missing
        // users and roles.
        return createAclResponse(result, null, null, null);
    }

    @Override
    public AclResponse addResourceAcl(List<String> resources, List<String> users, List<String> roles,
                                      boolean includeDataset) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        validateRoles(roles);

        // Parent folders of the requested resources; folders of referenced resources are checked
        // later only when not already in this list.
        List<String> folders = ResourceUtility.toFolders(resources);
        checkAdminPermission(folders, ProductSecurityPermission.CREATE);
        // Throws unless every resource resolves to a rendering type and all share a single
        // rendering category.
        Set<RenderingNamedResourceType> resourceTypes = validateRenderingResourceTypes(resources);

        List<String> allResources;
        // WMTS layers are granted as given, without following references; other categories also
        // get grants on the resources they reference.
        if (resourceTypes.contains(RenderingNamedResourceType.WMTS_LAYER)) {
            allResources = resources;
        } else {
            // Searches references from the root folder; includeDataset is passed through to that
            // search unchanged.
            List<String> referencedResources = getReferencedResources(resources, includeDataset);
            List<String> referencedFolders = ResourceUtility.toFolders(referencedResources);
            // Folders already checked are dropped, so CREATE is required only on the extra folders
            // that referenced resources live in.
            referencedFolders.removeAll(folders);
            if (!referencedFolders.isEmpty()) {
                checkAdminPermission(referencedFolders, ProductSecurityPermission.CREATE);
            }
            allResources = new ArrayList<>();
            allResources.addAll(referencedResources);
            allResources.addAll(resources);
        }

        // Writes only a named-resource EXECUTE grant; the dataset mask is -1, so no dataset entry
        // is created even for referenced tables.
        Map<String, Acl> aclMap = createAddResourceAcl(allResources, users, roles);
        MergeResult result = m_spatialSecurityManager.mergeGrantAcls(aclMap);
        // The response lists referenced resources first, then the requested ones.
        return createAclResponse(result, allResources, users, roles);
    }

    @Override
    public RemoveAclResponse removeResourcesAcl(ArrayList<String> resources, List<String> users, List<String> roles,
                                                boolean includeDataset) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        validateRoles(roles);

        List<String> folders = ResourceUtility.toFolders(resources);
        // DELETE is required on the parent folders of the requested resources before anything else
        // runs.
        checkAdminPermission(folders, ProductSecurityPermission.DELETE);
        Set<RenderingNamedResourceType> resourceTypes = validateRenderingResourceTypes(resources);

        ArrayList<SidResources> userResources = new ArrayList<>();
        ArrayList<SidResources> roleResources = new ArrayList<>();
        // Accumulates ACLs across identities; mergeAcls appends entries when a resource is already
        // present, so several identities can share one Acl.
        Map<String, Acl> aclMap = new HashedMap();

        // WMTS layers and projects are revoked directly for all given users and roles without
        // reference analysis, and each identity is reported with the requested resources.
        if (resourceTypes.contains(RenderingNamedResourceType.WMTS_LAYER) ||
            resourceTypes.contains(RenderingNamedResourceType.PROJECT)) {
            aclMap.putAll(createRemoveResourceAcl(resources, users, roles));
            userResources.addAll(createSidResources(resources, users));
            roleResources.addAll(createSidResources(resources, roles));
        } else {
            // For other categories, each user and role gets its own set of resources to revoke,
            // worked out from what it can currently execute and what the requested resources
            // reference.
            try {
                List<RemoveAclResourcesWithSid> resourcesForRemoveAcl =
                    getResourcesForRemoveAcl(resources, users, roles, includeDataset);
                for (RemoveAclResourcesWithSid resourceWithSid : resourcesForRemoveAcl) {
                    List<String> otherResources = resourceWithSid.getOtherResources();
                    List<String> datasetResources = resourceWithSid.getDatasetResources();
                    // The response lists both the named-resource and the dataset resources revoked
                    // for this identity.
                    List<String> allResources = new ArrayList<>(otherResources);
                    if (CollectionUtils.isNotEmpty(datasetResources)) {
                        allResources.addAll(datasetResources);
                    }

                    // Folders of referenced resources beyond the requested ones also need DELETE;
                    // a failure throws inside the loop, before anything is merged.
                    List<String> referencedFolders = ResourceUtility.toFolders(allResources);
                    referencedFolders.removeAll(folders);
                    if (!referencedFolders.isEmpty()) {
                        checkAdminPermission(referencedFolders, ProductSecurityPermission.DELETE);
                    }
                    SidResources sidResources = new SidResources();
                    sidResources.setName(resourceWithSid.getName());
                    sidResources.setResources(allResources);
                    List<String> userList = null;
                    List<String> roleList = null;

                    // Each entry belongs to a single identity, so only one of userList and
                    // roleList is set; the null one is skipped by createAclEntries.
                    if (resourceWithSid.isPrincipal()) {
                        userList = Collections.singletonList(resourceWithSid.getName());
                        userResources.add(sidResources);
                    } else {
                        roleList = Collections.singletonList(resourceWithSid.getName());
                        roleResources.add(sidResources);
                    }

                    // When the identity can execute none of the candidates, the requested
                    // resources are still denied for it.
                    if (CollectionUtils.isEmpty(otherResources) && CollectionUtils.isEmpty(datasetResources)) {
                        otherResources = resources;
                    }
                    aclMap = createRemoveResourceAcl(otherResources, userList, roleList, aclMap);

                    // Tables are denied EXECUTE on their named-resource entry and WRITE, CREATE
                    // and DELETE on their dataset entry, because EXECUTE is passed to
                    // createRemoveDatasetAcl.
                    if (CollectionUtils.isNotEmpty(datasetResources)) {
                        aclMap = createRemoveDatasetAcl(datasetResources, userList, roleList, aclMap,
                            Collections.singletonList(ProductSecurityPermission.EXECUTE));
                    }
                }
            } catch (ServiceException serviceException) {
                // The checked exception is rethrown unchecked, keeping its message and passing on
                // its cause rather than the exception itself.
                throw new AccessControlRuntimeException(serviceException.getMessage(), serviceException.getCause());
            }
        }
        // A single merge covers all identities, so any exception raised earlier means no ACL
        // change is submitted.
        MergeResult result = m_spatialSecurityManager.mergeGrantAcls(aclMap);
        return createRemoveAclResponse(result, userResources, roleResources);
    }

    /**
     * Pairs each identity with the same resource list object; a null or empty identity list yields
     * an empty result.
     */
    private ArrayList<SidResources> createSidResources(ArrayList<String> resources, List<String> sids) {
        ArrayList<SidResources> sidResourcesList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(sids)) {
            for (String sid : sids) {
                SidResources sidResources = new SidResources();
                sidResources.setName(sid);
                sidResources.setResources(resources);
                sidResourcesList.add(sidResources);
            }
        }
        return sidResourcesList;
    }

    @Override
    public AclResponse addFolderAcl(List<String> resources, List<String> users, List<String> roles, boolean addAll) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        validateRoles(roles);
        // Validation runs on the names as given; the slash-terminated forms are built afterwards
        // for the permission check and the ACL keys.
        validateFolders(resources);

        List<String> folders = new ArrayList<>(resources.size());
        // Folder ACLs are keyed with a trailing slash, so /data becomes /data/ while /data/ is
        // kept as is.
        resources.forEach(folder -> folders.add(StringUtils.appendIfMissing(folder, "/")));

        checkAdminPermission(folders, ProductSecurityPermission.CREATE);
        // Folders get only a named-resource entry; addAll grants all five permissions, otherwise
        // only READ and EXECUTE.
        int nrGrantMask = addAll ? ALL_MASK : READ_ALL_MASK;
        Map<String, Acl> aclMap = createAddResourceAcl(folders, users, roles, nrGrantMask);

        MergeResult result = m_spatialSecurityManager.mergeGrantAcls(aclMap);
        return createAclResponse(result, folders, users, roles);
    }

    @Override
    public AclResponse removeFolderAcl(List<String> resources, List<String> users, List<String> roles,
                                       boolean removeAll) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        validateRoles(roles);
        validateFolders(resources);

        List<String> folders = new ArrayList<>(resources.size());
        resources.forEach(folder -> folders.add(StringUtils.appendIfMissing(folder, "/")));

        checkAdminPermission(folders, ProductSecurityPermission.DELETE);
        // Without removeAll, only WRITE, CREATE and DELETE are denied, so the folder stays
        // readable; with removeAll all five are denied.
        int nrGrantMask = removeAll ? ALL_MASK : WRITE_ALL_MASK;
        Map<String, Acl> aclMap = createRemoveResourceAcl(folders, users, roles, nrGrantMask);

        MergeResult result = m_spatialSecurityManager.mergeGrantAcls(aclMap);
        return createAclResponse(result, folders, users, roles);
    }

    @Override
    public ResourceAclResponse listAclByResources(ResourcesRequest resourcesRequest) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        // Trims names, drops blank ones and ensures a leading slash; the returned list is mutable
        // and later shrinks to the denied resources.
        List<String> requestResources = prependSlash(resourcesRequest);
        //get read permissions for resources
        Set<String> resourceParentFolders = parentFolders(requestResources);

        // READ is checked on each resource's parent folder, not on the resource itself.
        List<String> foldersWithPermission =
            m_spatialSecurityManager.filterResourcePermission(new ArrayList<>(resourceParentFolders),
                ProductSecurityPermission.READ);

        List<ResourceAcl> resourcesAclList = new ArrayList<>();
        Set<String> resourcesWithPermission = new LinkedHashSet<>();
        // A resource is kept when its parent folder passed the READ check; the LinkedHashSet gives
        // folder-major order without duplicates.
        if (CollectionUtils.isNotEmpty(foldersWithPermission)) {
            for (String folderWithPermission : foldersWithPermission) {
                for (String resource : requestResources) {
                    if (ResourceUtility.toFolder(resource).equals(folderWithPermission)) {
                        resourcesWithPermission.add(resource);
                    }
                }
            }
            // ACLs are fetched only for permitted resources; the key set is then used to spot
            // folders written without a trailing slash.
            Map<String, Acl> aclMap = m_spatialSecurityManager.getAllAcls(new ArrayList(resourcesWithPermission));
            List<String> aclKeySet = new ArrayList<>(aclMap.keySet());

            List<String> resourcesWithoutFolders = new ArrayList<>();
            for (String resource : resourcesWithPermission) {
                // A name counts as a folder if it ends with a slash or an ACL exists under its
                // slash-terminated form; for example /data with an ACL keyed /data/ is reported as
                // folder /data/.
                if (resource.endsWith("/") || aclKeySet.contains(resource + "/")) {
                    resource = StringUtils.appendIfMissing(resource, "/");
                    List<ResourceAcl> resourceAcls = createResourceAclList(aclMap, resource, REPOSITORY_FOLDER_TYPE);
                    resourcesAclList.addAll(resourceAcls);
                } else {
                    resourcesWithoutFolders.add(resource);
                }
            }

            // Types for the remaining names are resolved in one batch; a lookup error becomes an
            // error entry for that resource instead of failing the call.
            Map<String, ResourceTypeWithException> resourceTypeWithExceptionMap =
                getResourceTypes(resourcesWithoutFolders);

            for (String resource : resourcesWithoutFolders) {
                ResourceTypeWithException rtwe = resourceTypeWithExceptionMap.get(resource);
                if (rtwe.getException() != null) {
                    resourcesAclList.addAll(createErrorResponse(resource, null, rtwe.getException().getMessage()));
                } else {
                    NamedResourceType resourceType = rtwe.getResourceType();
                    // A FOLDER type still maps to the RepositoryFolder label.
                    String resourceTypeStr = toString(resourceType);
                    resourcesAclList.addAll(createResourceAclList(aclMap, resource, resourceTypeStr));
                }
            }
        }
        //prepare error response for non read permission resources
        requestResources.removeAll(resourcesWithPermission);
        // After removeAll only resources whose folder lacked READ remain, each reported as access
        // denied on that folder; removeAll also drops every duplicate of a permitted name.
        for (String resource : requestResources) {
            String folder = ResourceUtility.toFolder(resource);
            String errorMessage = "Access denied - [" + folder + "] [" + ProductSecurityPermission.READ + "].";
            resourcesAclList.addAll(createErrorResponse(resource, null, errorMessage));
        }
        ResourceAclResponse resourceAclResponse = new ResourceAclResponse();
        resourceAclResponse.setResourceAclList(resourcesAclList);
        return resourceAclResponse;
    }

    /**
     * The set collapses resources in the same folder into a single READ check.
     */
    private Set<String> parentFolders(List<String> requestResources) {
        Set<String> resourceParentFolders = new HashSet<>(requestResources.size());
        requestResources.forEach(resource -> resourceParentFolders.add(ResourceUtility.toFolder(resource)));
        return resourceParentFolders;
    }

    /**
     * Blank or whitespace-only names are dropped here, so they never appear in the
     * listAclByResources response.
     */
    private List<String> prependSlash(ResourcesRequest resourcesRequest) {
        List<String> requestResources = new ArrayList<>(resourcesRequest.getResources().size());

        resourcesRequest.getResources().forEach(resource -> {
            resource = resource.trim();
            if (!resource.isEmpty()) {
                requestResources.add(StringUtils.prependIfMissing(resource, "/"));
            }
        });
        return requestResources;
    }

    /**
     * Other types use the type's simple name; isOpenResourceType turns such a label back into a
     * type by adding the mi: prefix.
     */
    private String toString(NamedResourceType resourceType) {
        return resourceType == NamedResourceType.FOLDER ? REPOSITORY_FOLDER_TYPE : resourceType.getSimpleName();
    }

    @Override
    public ResourceAclResponse listAclByFolders(FoldersRequest foldersRequest) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        List<ResourceAcl> resourcesAclList = new ArrayList<>();

        List<String> folders = new ArrayList<>(foldersRequest.getResources().size());
        // Non-blank names are trimmed and wrapped in slashes, so data becomes /data/; blank names
        // are kept unchanged and reported as invalid at the end.
        foldersRequest.getResources().forEach(folder -> {
            if (!folder.trim().isEmpty()) {
                folders.add(StringUtils.prependIfMissing(StringUtils.appendIfMissing(folder.trim(), "/"), "/"));
            } else {
                folders.add(folder);
            }
        });

        List<String> resourceTypes = foldersRequest.getResourceType();
        if (resourceTypes == null) {
            // A missing filter becomes the single label All, which is compared with
            // ResourceType.ALL.value() ignoring case.
            resourceTypes = Collections.singletonList("All");
        }

        // Compared below with the permitted list to find which folders were denied.
        List<String> originalFolders = new ArrayList<>(folders);

        //get read permissions for resources
        List<String> foldersWithPermission =
            m_spatialSecurityManager.filterResourcePermission(folders, ProductSecurityPermission.READ);

        List<String> foldersWithNoPermission = null;
        // Computed only when the sizes differ; otherwise the list stays null and no denial entries
        // are produced.
        if (originalFolders.size() != foldersWithPermission.size()) {
            foldersWithNoPermission = new ArrayList<>(originalFolders);
            foldersWithNoPermission.removeAll(foldersWithPermission);
        }

        if (CollectionUtils.isNotEmpty(foldersWithPermission)) {
            Map<String, Exception> validatedFolders;
            //validate the folders
            try {
                // Each permitted folder maps to null when it is a valid folder, or to the
                // exception explaining why it is not.
                validatedFolders = m_namedResourceComponent.validateFolders(toArrayList(foldersWithPermission));
            } catch (ServiceException ex) {
                throw new AccessControlRuntimeException(ex);
            }

            if (MapUtils.isNotEmpty(validatedFolders)) {
                // The keys may also include resources inside the folders, which the per-folder
                // filtering below picks out.
                Map<String, Acl> foldersACLMap = m_spatialSecurityManager.getAllAcls(foldersWithPermission);

                for (Map.Entry<String, Exception> validatedFolderEntry : validatedFolders.entrySet()) {
                    String folderName = validatedFolderEntry.getKey();
                    Exception ex = validatedFolderEntry.getValue();

                    if (ex != null) {
                        resourcesAclList.addAll(createErrorResponse(folderName, REPOSITORY_FOLDER_TYPE,
                            ex.getMessage()));
                    } else {
                        if (MapUtils.isNotEmpty(foldersACLMap)) {

                            List<String> resourcesListRequest = new ArrayList<>(foldersACLMap.keySet());
                            List<String> folderList = new ArrayList<>();
                            List<String> resourcesToRemoveFromList = new ArrayList<>();

                            // Classifies each ACL key against the current folder: an exact match
                            // is the folder itself, a key with no further slash after the prefix
                            // is a direct child, and anything else is dropped. For /a/, the key
                            // /a/t stays while /a/b/t and /c/t are removed.
                            for (String resource : resourcesListRequest) {
                                if (resource.equals(folderName)) { // it is folder
                                    folderList.add(resource);
                                } else if (resource.startsWith(folderName)) { // it is folder and resources
                                    // Under the root folder every key starts with a slash, so no
                                    // nested resource is dropped and the whole tree is kept.
                                    if (!"/".equals(folderName)) {
                                        String resourceBelongsToFolder = resource.substring(folderName.length());
                                        if (resourceBelongsToFolder.contains("/")) {
                                            resourcesToRemoveFromList.add(resource);
                                        }
                                    }
                                } else {
                                    resourcesToRemoveFromList.add(resource);
                                }
                            }
                            // remove all folders
                            resourcesListRequest.removeAll(folderList);
                            // remove all irrelevant resources
                            resourcesListRequest.removeAll(resourcesToRemoveFromList);

                            // The folder's own entry appears only when the filter asks for all
                            // types or RepositoryFolder; without an ACL on the folder itself, an
                            // empty entry is returned.
                            if (resourceTypes.stream().anyMatch(ResourceType.ALL.value()::equalsIgnoreCase) ||
                                resourceTypes.stream().anyMatch(
                                    resourceType -> REPOSITORY_FOLDER_TYPE.equalsIgnoreCase(resourceType))) {
                                if (CollectionUtils.isNotEmpty(folderList)) {
                                    for (String folder : folderList) {
                                        resourcesAclList.addAll(createResourceAclList(foldersACLMap, folder,
                                            REPOSITORY_FOLDER_TYPE));
                                    }
                                } else {
                                    resourcesAclList.addAll(createEmptyResponse(folderName, REPOSITORY_FOLDER_TYPE));
                                }
                            }

                            //get other resources types
                            Map<String, ResourceTypeWithException> resourceTypeWithExceptionMap =
                                getResourceTypes(resourcesListRequest);

                            // A child is listed only when its type is not open, matches the
                            // filter, and its ACL allows at least one permission; lookup errors
                            // are reported as error entries.
                            for (Map.Entry<String, ResourceTypeWithException> resourceTypeEntry :
                                resourceTypeWithExceptionMap.entrySet()) {
                                String resourceName = resourceTypeEntry.getKey();
                                ResourceTypeWithException rtwe = resourceTypeEntry.getValue();
                                if (rtwe.getException() != null) {
                                    resourcesAclList.addAll(createErrorResponse(resourceName, null,
                                        rtwe.getException().getMessage()));
                                } else {
                                    String type = toString(rtwe.getResourceType());
                                    if (!isOpenResourceType(type) &&
                                        (resourceTypes.stream().anyMatch(ResourceType.ALL.value()::equalsIgnoreCase) ||
                                            resourceTypes.stream().anyMatch(type::equalsIgnoreCase)) &&
                                        hasACL(foldersACLMap, resourceName)) {
                                        resourcesAclList.addAll(createResourceAclList(foldersACLMap, resourceName,
                                            type));
                                    }
                                }
                            }
                        } else {
                            // With no ACLs under the permitted folders, each valid folder is
                            // reported with empty user and role lists.
                            resourcesAclList.addAll(createEmptyResponse(folderName, REPOSITORY_FOLDER_TYPE));
                        }
                    }
                }
            } else {
                // With no validation results, the empty entries are built from the folders list
                // rather than from the permitted list.
                for (String folder : folders) {
                    resourcesAclList.addAll(createEmptyResponse(folder, REPOSITORY_FOLDER_TYPE));
                }
            }
        }

        if (CollectionUtils.isNotEmpty(foldersWithNoPermission)) {
            for (String folderWithNoPermission : foldersWithNoPermission) {

                // A blank input name has no folder to deny, so it is reported as an invalid
                // resource with no type.
                if (folderWithNoPermission.trim().isEmpty()) {
                    String errorMessage = "Invalid resource - " + folderWithNoPermission;
                    resourcesAclList.addAll(createErrorResponse(folderWithNoPermission, null, errorMessage));
                } else {
                    String errorMessage = "Access denied - [" + folderWithNoPermission + "] " +
                        "[" + ProductSecurityPermission.READ + "].";
                    resourcesAclList.addAll(createErrorResponse(folderWithNoPermission, REPOSITORY_FOLDER_TYPE,
                        errorMessage));
                }
            }
        }
        ResourceAclResponse resourceAclResponse = new ResourceAclResponse();
        resourceAclResponse.setResourceAclList(resourcesAclList);
        return resourceAclResponse;
    }

    @Override
    public UsersRolesAclResponse listAclByUsersRoles(UsersRolesRequest usersRolesRequest) {
        m_spatialSecurityManager.validateAdminOrSubAdminRole();
        List<UsersRolesAcl> usersRolesAclList = new ArrayList<>();
        List<String> users = usersRolesRequest.getUsers();
        List<String> roles = usersRolesRequest.getRoles();
        List<String> resourceTypes = usersRolesRequest.getResourceType();

        if (resourceTypes == null) {
            resourceTypes = Collections.singletonList("All");
        }
        // Users and roles must be non-null lists, since createUsersRolesAcl and the filters below
        // iterate both.
        List<Resources> userACL = new ArrayList<>();
        List<Resources> roleACL = new ArrayList<>();

        List<String> repositoryFolders = getFolders(); // root folder (-ancestor) + all repository folders
        if (CollectionUtils.isNotEmpty(repositoryFolders)) {
            // get read permissions for folder resources
            List<String> foldersWithReadPermission =
                m_spatialSecurityManager.filterResourcePermission(repositoryFolders,
                    ProductSecurityPermission.READ);

            // No resource is reported unless the caller can read at least one folder.
            if (CollectionUtils.isNotEmpty(foldersWithReadPermission)) {

                // ACLs of the requested identities, keyed by resource path; folder keys end with a
                // slash.
                Map<String, Acl> aclMap = m_spatialSecurityManager.getAllAcls(users, roles);

                if (MapUtils.isNotEmpty(aclMap)) {
                    List<String> allAclResources = new ArrayList<>(aclMap.keySet());
                    Set<String> filteredResources = new HashSet<>();

                    // filter out resources with READ permission for two level, i.e. foder1/resource (not for
                    // folder2/folder3/resource)
                    for (String aclResource : allAclResources) {
                        // skip folder since we have already added permitted folder list to acl list which has read
                        // permission
                        if (aclResource.endsWith("/")) {
                            continue;
                        }

                        // The parent folder is everything up to and including the last slash, so
                        // /a/b/t gives /a/b/; the resource is kept only if that exact folder is
                        // readable.
                        String resourceFolderName = aclResource.substring(0, aclResource.lastIndexOf("/") + 1);
                        // having parent folder with read permission to prevent showing resource with read permission
                        // but no read permission on it's parent
                        if (foldersWithReadPermission.contains(resourceFolderName)) {
                            filteredResources.add(aclResource);
                        }
                    }
                    List<String> resourcesListRequest = new ArrayList<>(filteredResources);

                    if (resourceTypes.stream().anyMatch(ResourceType.ALL.value()::equalsIgnoreCase) ||
                        resourceTypes.stream().anyMatch(
                            resourceType -> REPOSITORY_FOLDER_TYPE.equalsIgnoreCase(resourceType))) {

                        // Folder entries come from the readable folders rather than from ACL keys;
                        // createUsersRolesAcl simply finds nothing for a folder without an ACL.
                        for (String folder : foldersWithReadPermission) {
                            createUsersRolesAcl(users, userACL, roles, roleACL, aclMap, folder, REPOSITORY_FOLDER_TYPE);
                        }
                    }

                    // get other resources types
                    Map<String, ResourceTypeWithException> resourceTypeWithExceptionMap =
                        getResourceTypes(resourcesListRequest);

                    for (Map.Entry<String, ResourceTypeWithException> resourceTypeEntry :
                        resourceTypeWithExceptionMap.entrySet()) {
                        String resourceName = resourceTypeEntry.getKey();
                        ResourceTypeWithException rtwe = resourceTypeEntry.getValue();
                        if (rtwe.getException() != null) {
                            // Resources whose type cannot be resolved are skipped silently here,
                            // whereas listAclByFolders reports them as errors.
                            continue;
                        }
                        String type = toString(rtwe.getResourceType());
                        if (!isOpenResourceType(type) &&
                            (resourceTypes.stream().anyMatch(ResourceType.ALL.value()::equalsIgnoreCase) ||
                                resourceTypes.stream().anyMatch(type::equalsIgnoreCase))) {

                            createUsersRolesAcl(users, userACL, roles, roleACL, aclMap, resourceName, type);
                        }
                    }
                }
            }
        }

        List<String> usersWithNoAcl;
        // Every requested user without a matching entry still appears in the response, with an
        // empty resource list.
        if (CollectionUtils.isNotEmpty(userACL)) {
            List<String> usersWithAcl = userACL.stream().map(Resources::getName).collect(Collectors.toList());
            usersWithNoAcl = users.stream().filter(user -> !usersWithAcl.contains(user)).collect(Collectors.toList());
        } else {
            usersWithNoAcl = users;
        }

        List<String> rolesWithNoAcl;
        if (CollectionUtils.isNotEmpty(roleACL)) {
            List<String> rolesWithAcl = roleACL.stream().map(Resources::getName).collect(Collectors.toList());
            rolesWithNoAcl = roles.stream().filter(role -> !rolesWithAcl.contains(role)).collect(Collectors.toList());
        } else {
            rolesWithNoAcl = roles;
        }

        if (CollectionUtils.isNotEmpty(usersWithNoAcl)) {
            for (String notExistingUser : usersWithNoAcl) {
                createEmptyResourcesResponse(notExistingUser, userACL);
            }
        }

        if (CollectionUtils.isNotEmpty(rolesWithNoAcl)) {
            for (String notExistingRole : rolesWithNoAcl) {
                createEmptyResourcesResponse(notExistingRole, roleACL);
            }
        }

        // The response always holds exactly one UsersRolesAcl that combines both lists.
        UsersRolesAcl usersRolesAcl = new UsersRolesAcl();
        usersRolesAcl.setUsersACL(userACL);
        usersRolesAcl.setRolesACL(roleACL);
        usersRolesAclList.add(usersRolesAcl);

        UsersRolesAclResponse usersRolesAclResponse = new UsersRolesAclResponse();
        usersRolesAclResponse.setUsersRolesAclList(usersRolesAclList);
        return usersRolesAclResponse;
    }

    @Override
    public void addRolesToUsers(List<String> users, List<String> roles) {
        // Requires the full admin role rather than sub-admin; both the roles the users already
        // hold and the roles being added are validated before any change.
        m_spatialSecurityManager.validateAdminRole();
        validateAdminAndNonSpatialReadOnlyRolesForSpatialAdmin(users, roles);
        m_spatialSecurityManager.addRolesToUsers(users, roles);
    }

    @Override
    public void removeRolesFromUsers(List<String> users, List<String> roles) {
        // The same two-sided role validation runs before roles are removed.
        m_spatialSecurityManager.validateAdminRole();
        validateAdminAndNonSpatialReadOnlyRolesForSpatialAdmin(users, roles);
        m_spatialSecurityManager.removeRolesFromUsers(users, roles);
    }

    @Override
    public void addRole(RoleRequest request) {
        m_spatialSecurityManager.validateAdminRole();

        // A spatial admin may only define named-resource and dataset permissions; any other
        // permission group rejects the whole request.
        if (m_spatialSecurityManager.isSpatialAdmin() && MapUtils.isNotEmpty(request.getOtherPermissions())) {
            throw new IllegalArgumentException("User with spatial-admin role can't create " +
                "role with permissions other than NamedResource Permissions and Dataset Permissions.");
        }

        Map<String, List<ProductSecurityPermission>> permissions = toProductSecurityPermissions(request);
        m_spatialSecurityManager.addRole(request.getName(), permissions);
    }

    @Override
    public void addUser(String name, String password, String description, String emailAddress, List<String> roles) {
        m_spatialSecurityManager.validateAdminRole();
        // Unlike addRolesToUsers, only the given roles are checked; no lookup of existing roles
        // runs.
        m_spatialSecurityManager.validateAdminAndNonSpatialReadOnlyRolesForSpatialAdmin(roles);
        m_spatialSecurityManager.addUser(name, password, description, emailAddress, roles);
    }

    @Override
    public List<ResourcePermissions> listFolderPermissions() {
        // Admins get a single root entry built from their named-resource admin permissions and
        // mapped to folder READ and WRITE; other callers get one entry for each folder they can
        // read.
        boolean isAdmin = m_spatialSecurityManager.isAdmin();
        if (isAdmin) {
            ResourcePermissions resourcePermissions = new ResourcePermissions();
            resourcePermissions.setName("/");
            resourcePermissions.setPermissions(toFolderTypes(m_spatialSecurityManager.getNamedResourceAdminPermissions()));

            List<ResourcePermissions> resourcePermissionsList = new ArrayList<>(1);
            resourcePermissionsList.add(resourcePermissions);
            return resourcePermissionsList;
        }
        List<String> folders = getFolders(); // root folder (-ancestor) + all repository folders
        return getFolderResourcePermissions(folders);
    }

    @Override
    public List<ResourcePermissions> listFolderPermissions(List<String> folders) {

        // Order and membership of the result follow the map returned by validateFolders, not the
        // input list; invalid folders carry an error and null permissions.
        List<ResourcePermissions> folderPermissions = new ArrayList<>(folders.size());
        try {
            Map<String, Exception> validatedFolders = m_namedResourceComponent.validateFolders(toArrayList(folders));
            for (Map.Entry<String, Exception> entry : validatedFolders.entrySet()) {
                String folder = entry.getKey();
                Exception ex = entry.getValue();
                ResourcePermissions permissions = new ResourcePermissions();
                permissions.setName(folder);

                if (ex == null) {
                    permissions.setPermissions(getPermissionsOnFolder(folder));
                } else {
                    permissions.setError(ex.getMessage());
                    permissions.setPermissions(null);
                }
                folderPermissions.add(permissions);
            }
        } catch (ServiceException ex) {
            throw new AccessControlRuntimeException(ex);
        }
        return folderPermissions;
    }

    @Override
    public ResourcePermissions getFolderPermissions(String folder) {
        // The trailing slash is added before validation here, whereas addFolderAcl validates names
        // as given.
        folder = StringUtils.appendIfMissing(folder, "/");
        validateFolders(Collections.singletonList(folder));
        ResourcePermissions permissions = new ResourcePermissions();
        permissions.setName(folder);
        permissions.setPermissions(getPermissionsOnFolder(folder));
        return permissions;
    }

    private void validateRoles(Collection<String> roles) {
        // Null means no roles were given; any read-only role aborts the operation before ACLs are
        // built.
        if (roles == null) {
            return;
        }

        for (String role : roles) {
            if (m_spatialSecurityManager.isRoleReadOnly(role)) {
                throw new IllegalArgumentException(role + " role is read-only, hence not allowed to alter it's ACL.");
            }
        }
    }

    /**
     * Users or Roles will not have resources.
     *
     * @param sidName       name of the user or role
     * @param resourcesList empty list will be added.
     */
    private void createEmptyResourcesResponse(String sidName, List<Resources> resourcesList) {
        Resources resource = new Resources();
        resource.setName(sidName);
        // Uses an immutable empty list; these entries are added after setResourceACL has finished,
        // so nothing is appended to them.
        resource.setResources(Collections.emptyList());
        resourcesList.add(resource);
    }

    private List<ResourceAcl> createErrorResponse(String resourceName, String resourceType, String errorMessage) {
        List<ResourceAcl> resourceAclList = new ArrayList<>();
        ResourceAcl resourceAcl = new ResourceAcl();
        resourceAcl.setName(resourceName);
        resourceAcl.setResourceType(resourceType);
        resourceAcl.setError(errorMessage);
        // Null users and roles mark an error entry, as distinct from the empty lists of
        // createEmptyResponse; returned as a one-element list so callers can use addAll.
        resourceAcl.setUsers(null);
        resourceAcl.setRoles(null);
        resourceAclList.add(resourceAcl);
        return resourceAclList;
    }

    private List<ResourceAcl> createEmptyResponse(String resourceName, String resourceType) {
        List<ResourceAcl> resourceAclList = new ArrayList<>();
        ResourceAcl resourceAcl = new ResourceAcl();
        resourceAcl.setName(resourceName);
        resourceAcl.setResourceType(resourceType);
        resourceAcl.setError(null);
        // If users/roles list is empty than NO ACL is defined which means all users and roles has
        // MINIMAL_PRIVILEGES (READ and EXECUTE). In case not authorized to view ONLY roles and users with
        // MINIMAL_PRIVILEGES are shown.
        resourceAcl.setUsers(Collections.emptyList());
        resourceAcl.setRoles(Collections.emptyList());
        resourceAclList.add(resourceAcl);
        return resourceAclList;
    }

    /**
     * Open means any type other than a folder, a named table or a rendering type; such types are
     * left out of the folder and user-role listings and always shown with empty ACLs.
     */
    private boolean isOpenResourceType(String resourceType) {
        if (REPOSITORY_FOLDER_TYPE.equalsIgnoreCase(resourceType) || NAMED_TABLE_TYPE.equalsIgnoreCase(resourceType)) {
            return false;
        }

        NamedResourceType namedResourceType = NamedResourceType.fromValue(NAMED_RESOURCE_TYPE_VALUE_PREFIX +
            resourceType);
        try {
            // Conversion succeeding means a rendering type; the converted value itself is
            // discarded.
            RenderingNamedResourceType.convert(namedResourceType);
            return false;
        } catch (IllegalArgumentException ex) {
            return true;
        }
    }

    /**
     * True only if an ACL exists and at least one entry allows some permission; an entry with no
     * allow bits does not count.
     */
    private boolean hasACL(Map<String, Acl> aclMap, String resourceName) {
        Acl acl = aclMap.get(resourceName);
        if (acl == null) {
            // No ACL - accessible to all with minimal privilege (EXECUTE, READ)
            return false;
        }

        List<AclEntry> aclEntries = acl.getEntries();
        if (CollectionUtils.isEmpty(aclEntries)) {
            // Empty ACL - no access
            return false;
        }

        for (AclEntry aclEntry : aclEntries) {
            List<ProductSecurityPermission> permissions = Arrays.asList(ProductSecurityPermission.convert(aclEntry.getAllow()));
            if (CollectionUtils.isNotEmpty(permissions)) {
                return true;
            }
        }
        return false;
    }

    /**
     * given resource part of folder should belong to list of acl resources
     */
    private List<ResourceAcl> createResourceAclList(Map<String, Acl> aclMap, String resourceName, String resourceType) {

        // With no ACLs at all, or for an open type, the resource is reported with empty user and
        // role lists.
        if ((aclMap == null) || aclMap.isEmpty()) {
            return createEmptyResponse(resourceName, resourceType);
        }

        if (isOpenResourceType(resourceType)) {
            return createEmptyResponse(resourceName, resourceType);
        }

        List<ResourceAcl> resourceAclList = new ArrayList<>();
        ResourceAcl resourceAcl = new ResourceAcl();
        resourceAcl.setName(resourceName);
        resourceAcl.setResourceType(resourceType);
        List<ResourcePermissions> userResourcePermissions = new ArrayList<>();
        List<ResourcePermissions> roleResourcePermissions = new ArrayList<>();
        // A resource without an ACL of its own still gets an entry, with empty lists.
        Acl acl = aclMap.get(resourceName);

        if (acl != null) {
            List<AclEntry> aclEntries = acl.getEntries();

            for (AclEntry aclEntry : aclEntries) {
                // Entries are routed by their principal flag: principals become user entries, the
                // rest role entries.
                if (aclEntry.isPrincipal()) {
                    setResourcePermissions(userResourcePermissions, aclEntry, resourceType);
                } else {
                    setResourcePermissions(roleResourcePermissions, aclEntry, resourceType);
                }
            }
        }
        resourceAcl.setUsers(userResourcePermissions);
        resourceAcl.setRoles(roleResourcePermissions);
        resourceAclList.add(resourceAcl);
        return resourceAclList;
    }

    private void setResourcePermissions(List<ResourcePermissions> resourcePermissionsList, AclEntry aclEntry,
                                        String resourceType) {
        // An ACL can hold two entries for one identity, named-resource and dataset; their mapped
        // permissions are merged into one ResourcePermissions per identity.
        List<ProductSecurityPermission> permissions = Arrays.asList(ProductSecurityPermission.convert(aclEntry.getAllow()));
        ResourcePermissions resourcePermissions = new ResourcePermissions();
        resourcePermissions.setName(aclEntry.getSidName());
        // The label selects the mapping: folders collapse to READ and WRITE, tables drop READ, and
        // other types map one to one.
        switch (resourceType) {
            case REPOSITORY_FOLDER_TYPE:
                resourcePermissions.setPermissions(toFolderTypes(permissions));
                break;
            case NAMED_TABLE_TYPE:
                resourcePermissions.setPermissions(toNamedTablesTypes(permissions));
                break;
            default:
                resourcePermissions.setPermissions(toPermissionTypes(permissions));
                break;
        }
        // Entries that map to nothing, such as an entry with no allow bits or an ADMIN-only entry
        // on a table, are left out.
        if (CollectionUtils.isNotEmpty(resourcePermissions.getPermissions())) {
            if (resourcePermissionsList.size() > 0) {
                mergeResourcePermissions(resourcePermissionsList, resourcePermissions, aclEntry);
            } else {
                resourcePermissionsList.add(resourcePermissions);
            }
        }
    }

    /**
     * Finds the existing item for the same identity and unions the permission sets; for example,
     * EXECUTE then MODIFY gives one item with both. The result order is not fixed because a
     * HashSet is used.
     */
    private void mergeResourcePermissions(List<ResourcePermissions> resourcePermissions,
                                          ResourcePermissions resourceToMerge, AclEntry aclEntry) {

        List<ResourcePermissions> existingPermissions = resourcePermissions.stream().
                filter(resourcePermission -> aclEntry.getSidName().equals(resourcePermission.getName()) ||
                        resourcePermission.getName().equals(resourceToMerge.getName())).
                collect(Collectors.toList());
        if (existingPermissions.size() > 0) {
            Set<PermissionType> namedTablePermissionType =
                    new HashSet<>(existingPermissions.get(0).getPermissions());
            namedTablePermissionType.addAll(resourceToMerge.getPermissions());
            existingPermissions.get(0).setPermissions(new ArrayList<>(namedTablePermissionType));
        } else {
            resourcePermissions.add(resourceToMerge);
        }
    }

    /**
     * Only entries whose name and principal flag both match are used, so a user and a role with
     * the same name stay apart.
     */
    private void createUsersRolesAcl(List<String> users, List<Resources> userACL, List<String> roles,
                                     List<Resources> roleACL, Map<String, Acl> aclMap, String resourceName,
                                     String resourceType) {
        Acl acl = aclMap.get(resourceName);

        if (acl != null) {
            List<AclEntry> aclEntries = acl.getEntries();
            for (AclEntry aclEntry : aclEntries) {
                for (String user : users) {
                    if (user.equals(aclEntry.getSidName()) && aclEntry.isPrincipal()) {
                        setResourceACL(resourceName, resourceType, user, userACL, aclEntry);
                    }
                }
                for (String role : roles) {
                    if (role.equals(aclEntry.getSidName()) && !aclEntry.isPrincipal()) {
                        setResourceACL(resourceName, resourceType, role, roleACL, aclEntry);
                    }
                }
            }
        }
    }

    /**
     * Keeps one Resources item per identity, each listing resources with their permission types; a
     * second entry for the same identity and resource is merged into the item already present.
     */
    private void setResourceACL(String resourceName, String resourceType, String sidName,
                                List<Resources> resourceACL, AclEntry aclEntry) {
        // Holds at most the one item built from this entry, and stays empty when the entry maps to
        // no permission.
        List<ResourceAclPermissions> resourceAclPermissionses = new ArrayList<>();
        setResourceACLPermissions(resourceAclPermissionses, aclEntry, resourceName, resourceType);

        if (CollectionUtils.isNotEmpty(resourceACL)) {
            boolean resourcePermissionExists = false;
            boolean resourceExists = false;
            for (Resources existingResource : resourceACL) {
                if (existingResource.getName().equals(sidName)) {
                    resourceExists = true;
                    for (ResourceAclPermissions existingResourceAclPermission : existingResource.getResources()) {
                        if (existingResourceAclPermission.getName().equals(resourceName)) {
                            resourcePermissionExists = true;
                            mergeResourceAclPermissionsFromList(resourceAclPermissionses, existingResourceAclPermission,
                                    aclEntry);
                            break;
                        }
                    }
                    if (!resourcePermissionExists) {
                        existingResource.getResources().addAll(resourceAclPermissionses);
                    }
                }
            }
            if (!resourceExists) {
                resourceACL.add(createNewResource(sidName, resourceAclPermissionses));
            }
        } else {
            resourceACL.add(createNewResource(sidName, resourceAclPermissionses));
        }
    }

    private Resources createNewResource(String sidName, List<ResourceAclPermissions> resourceAclPermissionses) {
        Resources resource = new Resources();
        resource.setName(sidName);
        resource.setResources(resourceAclPermissionses);
        return resource;
    }

    /**
     * Mirrors setResourcePermissions but also records the resource name and type on each item, for
     * the per-identity view.
     */
    private void setResourceACLPermissions(List<ResourceAclPermissions> resourceAclPermissionsList, AclEntry aclEntry,
                                           String resourceName, String resourceType) {
        List<ProductSecurityPermission> permissions = Arrays.asList(ProductSecurityPermission.convert(aclEntry.getAllow()));
        ResourceAclPermissions resourceAclPermissions = new ResourceAclPermissions();
        resourceAclPermissions.setName(resourceName);
        resourceAclPermissions.setResourceType(resourceType);

        switch (resourceType) {
            case REPOSITORY_FOLDER_TYPE:
                resourceAclPermissions.setPermissions(toFolderTypes(permissions));
                break;
            case NAMED_TABLE_TYPE:
                resourceAclPermissions.setPermissions(toNamedTablesTypes(permissions));
                break;
            default:
                resourceAclPermissions.setPermissions(toPermissionTypes(permissions));
                break;
        }
        if (CollectionUtils.isNotEmpty(resourceAclPermissions.getPermissions())) {
            if (resourceAclPermissionsList.size() > 0) {
                mergeResourceAclPermissionsToList(resourceAclPermissionsList, resourceAclPermissions, aclEntry);
            } else {
                resourceAclPermissionsList.add(resourceAclPermissions);
            }
        }
    }

    /**
     * Writes the union onto the item already in the list.
     */
    private void mergeResourceAclPermissionsToList(List<ResourceAclPermissions> resourcePermissions,
                                                   ResourceAclPermissions resourceToMerge, AclEntry aclEntry) {

        List<ResourceAclPermissions> existingPermissions = resourcePermissions.stream().
                filter(resourcePermission -> aclEntry.getSidName().equals(resourcePermission.getName()) ||
                        resourcePermission.getName().equals(resourceToMerge.getName())).
                collect(Collectors.toList());
        if (existingPermissions.size() > 0) {
            Set<PermissionType> namedTablePermissionType =
                    new HashSet<>(existingPermissions.get(0).getPermissions());
            namedTablePermissionType.addAll(resourceToMerge.getPermissions());
            existingPermissions.get(0).setPermissions(new ArrayList<>(namedTablePermissionType));
        } else {
            resourcePermissions.add(resourceToMerge);
        }
    }

    /**
     * Reverse direction: the match is looked up in the new list and the union is written onto
     * resourceToMerge, which setResourceACL passes as the existing item.
     */
    private void mergeResourceAclPermissionsFromList(List<ResourceAclPermissions> resourcePermissions,
                                                     ResourceAclPermissions resourceToMerge, AclEntry aclEntry) {

        List<ResourceAclPermissions> existingPermissions = resourcePermissions.stream().
                filter(resourcePermission -> aclEntry.getSidName().equals(resourcePermission.getName()) ||
                        resourcePermission.getName().equals(resourceToMerge.getName())).
                collect(Collectors.toList());
        if (existingPermissions.size() > 0) {
            Set<PermissionType> namedTablePermissionType =
                    new HashSet<>(existingPermissions.get(0).getPermissions());
            namedTablePermissionType.addAll(resourceToMerge.getPermissions());
            resourceToMerge.setPermissions(new ArrayList<>(namedTablePermissionType));
        } else {
            resourcePermissions.add(resourceToMerge);
        }
    }

    /**
     * Always grants EXECUTE on the named-resource entry; WRITE, CREATE and DELETE go to the
     * dataset entry. Example: [EXECUTE] gives no dataset entry because the mask is -1; [WRITE,
     * DELETE] gives a dataset grant of those two plus the EXECUTE grant. READ or ADMIN throws
     * IllegalArgumentException.
     */
    static Map<String, Acl> createAddDatasetAcl(List<String> resources, List<String> users, List<String> roles,
                                                List<ProductSecurityPermission> permissions) {
        List<ProductSecurityPermission> datasetPermissions = new ArrayList<>(permissions.size());
        for (ProductSecurityPermission permission : permissions) {
            switch (permission) {
                case EXECUTE:
                    break;
                case WRITE:
                case CREATE:
                case DELETE:
                    datasetPermissions.add(permission);
                    break;
                default:
                    throw new IllegalArgumentException("Dataset Permission: " + permission);
            }
        }

        // -1 is the sentinel that suppresses the dataset entry in createAclEntries.
        int dsGrantMask = datasetPermissions.isEmpty() ? -1 :
            ProductSecurityPermission.convert(datasetPermissions.toArray(new ProductSecurityPermission[0]));

        return createAddAclEntries(resources, users, roles, EXECUTE_MASK, dsGrantMask);
    }

    /**
     * Builds dataset remove ACLs and folds them into a map that earlier identities have already
     * filled.
     */
    private static Map<String, Acl> createRemoveDatasetAcl(List<String> resources, List<String> users, List<String> roles,
                                                           Map<String, Acl> aclMap,
                                                           List<ProductSecurityPermission> permissions) {
        return mergeAcls(aclMap, createRemoveDatasetAcl(resources, users, roles, permissions));
    }

    /**
     * Mutates and returns target; for a resource already present, the source entries are appended
     * to the existing Acl, so several identities end up in one Acl per resource.
     */
    private static Map<String, Acl> mergeAcls(Map<String, Acl> target, Map<String, Acl> source) {
        for (Map.Entry<String, Acl> entry : source.entrySet()) {
            String resource = entry.getKey();
            if (target.containsKey(resource)) {
                Acl acl = target.get(resource);
                acl.getEntries().addAll(entry.getValue().getEntries());
                target.put(entry.getKey(), acl);
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
        return target;
    }

    /**
     * EXECUTE in the list means full revocation: EXECUTE is denied on the named-resource entry and
     * WRITE, CREATE and DELETE on the dataset entry, whatever else is listed. Otherwise only the
     * listed permissions are denied on the dataset entry, and no named-resource entry is written.
     */
    static Map<String, Acl> createRemoveDatasetAcl(List<String> resources, List<String> users, List<String> roles,
                                                   List<ProductSecurityPermission> permissions) {
        int nrGrantMask;
        int dsGrantMask;
        if (permissions.contains(ProductSecurityPermission.EXECUTE)) {
            nrGrantMask = EXECUTE_MASK;
            dsGrantMask = WRITE_ALL_MASK;
        } else {
            nrGrantMask = -1;
            dsGrantMask = ProductSecurityPermission.convert(permissions.toArray(new ProductSecurityPermission[0]));
        }
        return createRemoveAclEntries(resources, users, roles, nrGrantMask, dsGrantMask);
    }

    /**
     * Turns grant masks into deny masks: a mask above -1 moves to the deny side and its grant
     * becomes 0, while -1 stays -1 so that kind of entry is skipped. For example, (EXECUTE_MASK,
     * -1) gives a named-resource entry with grant 0 and deny EXECUTE_MASK, and no dataset entry.
     */
    static Map<String, Acl> createRemoveAclEntries(List<String> resources, List<String> users, List<String> roles,
                                                   int nrGrantMask, int dsGrantMask) {
        int nrDenyMask = 0;
        int dsDenyMask = 0;
        if (nrGrantMask > -1) {
            nrDenyMask = nrGrantMask;
            nrGrantMask = 0;
        }

        if (dsGrantMask > -1) {
            dsDenyMask = dsGrantMask;
            dsGrantMask = 0;
        }

        return createAclEntries(resources, users, roles, nrGrantMask, nrDenyMask, dsGrantMask, dsDenyMask);
    }

    /**
     * Adds never deny anything: both deny masks are 0.
     */
    static Map<String, Acl> createAddAclEntries(List<String> resources, List<String> users, List<String> roles,
                                                int nrGrantMask, int dsGrantMask) {
        return createAclEntries(resources, users, roles, nrGrantMask, 0, dsGrantMask, 0);
    }

    /**
     * Rendering resources get only an EXECUTE grant on the named-resource entry.
     */
    private static Map<String, Acl> createAddResourceAcl(List<String> resources, List<String> users,
                                                         List<String> roles) {
        return createAclEntries(resources, users, roles, EXECUTE_MASK, 0, -1, 0);
    }

    private static Map<String, Acl> createAddResourceAcl(List<String> resources, List<String> users, List<String> roles,
                                                         int nrGrantMask) {
        return createAclEntries(resources, users, roles, nrGrantMask, 0, -1, 0);
    }

    /**
     * Denies EXECUTE on the named-resource entry only; no dataset entry is written.
     */
    private static Map<String, Acl> createRemoveResourceAcl(List<String> resources, List<String> users,
                                                            List<String> roles) {
        return createRemoveAclEntries(resources, users, roles, EXECUTE_MASK, -1);
    }

    /**
     * Folds the new deny entries into the map that removeResourcesAcl accumulates across
     * identities.
     */
    private static Map<String, Acl> createRemoveResourceAcl(List<String> resources, List<String> users,
                                                            List<String> roles, Map<String, Acl> aclMap) {
        return mergeAcls(aclMap, createRemoveResourceAcl(resources, users, roles));
    }

    private static Map<String, Acl> createRemoveResourceAcl(List<String> resources, List<String> users,
                                                            List<String> roles, int nrGrantMask) {
        return createRemoveAclEntries(resources, users, roles, nrGrantMask, -1);
    }

    private static Map<String, Acl> createAclEntries(List<String> resources, List<String> users, List<String> roles,
                                                     int nrGrantMask, int nrDenyMask, int dsGrantMask,
                                                     int dsDenyMask) {

        // One new Acl per resource; when users and roles are both null or empty the Acl has no
        // entries, and a duplicate resource replaces the earlier key.
        Map<String, Acl> map = new HashedMap();
        for (String resource : resources) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ACL entries for : {}", resource);
            }
            Acl acl = new Acl();
            if (users != null) {
                createAclEntries(users, true, nrGrantMask, nrDenyMask, dsGrantMask, dsDenyMask, acl);
            }
            if (roles != null) {
                createAclEntries(roles, false, nrGrantMask, nrDenyMask, dsGrantMask, dsDenyMask, acl);
            }
            map.put(resource, acl);
        }

        return map;
    }

    /**
     * For each identity, writes the dataset entry first and the named-resource entry second, each
     * only when its grant mask is not -1; a deny-only entry carries grant 0 and passes the test.
     */
    private static void createAclEntries(List<String> sidList, boolean isPrincipal, int nrGrantMask, int nrDenyMask,
                                         int dsGrantMask, int dsDenyMask, Acl acl) {
        for (String sid : sidList) {
            if (dsGrantMask > -1) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("ACL Entry: id:{}, principal: {}, type:{}, grant:{}, deny:{}",
                        sid, isPrincipal, "Location Intelligence.Dataset.DML", dsGrantMask,
                        dsDenyMask);
                }
                acl.addEntry(new AclEntry(sid, isPrincipal, "Location Intelligence.Dataset.DML", dsGrantMask,
                    dsDenyMask));
            }

            if (nrGrantMask > -1) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("ACL Entry: id:{}, principal: {}, type:{}, grant:{}, deny:{}",
                        sid, isPrincipal, "Location Intelligence.Named Resources",
                        nrGrantMask, nrDenyMask);
                }
                acl.addEntry(new AclEntry(sid, isPrincipal, "Location Intelligence.Named Resources", nrGrantMask,
                    nrDenyMask));
            }
        }
    }

    /**
     * Lists the named tables under the root that the current authentication can execute.
     */
    private List<NamedResource> getNamedTables() {
        try {
            ListNamedResourceRequest listNamedResourceRequest = new ListNamedResourceRequest();
            listNamedResourceRequest.setResourceType(ResourceType.NAMED_TABLE);
            listNamedResourceRequest.setPath("/");
            ListNamedResourceResponse listTableResponse =
                m_namedResourceComponent.listExecutableNamedResources(listNamedResourceRequest, getAuthentication());
            return listTableResponse.getNamedResource();
        } catch (ServiceException e) {
            throw new AccessControlRuntimeException(e);
        }
    }

    private List<String> getReferencedResources(List<String> resources, boolean includeDataset) {
        SearchReferencesRequest request = new SearchReferencesRequest();
        request.setSearchPath("/");
        request.getNamedResourcePath().addAll(resources);
        try {
            return m_namedResourceComponent.searchReferencesAdmin(request, includeDataset);
        } catch (ServiceException e) {
            throw new AccessControlRuntimeException(e);
        }
    }

    /**
     * Works out what each identity can execute, keeps the requested resources that at least one
     * identity can execute, asks the adapter for their reference graph, then computes per identity
     * what to revoke; users are listed before roles.
     */
    List<RemoveAclResourcesWithSid> getResourcesForRemoveAcl(ArrayList<String> resources,
                                                             List<String> users,
                                                             List<String> roles,
                                                             boolean includeDataset)
        throws ServiceException {
        Map<String, Set<String>> userResourcesWithPermission = getResourcesWithPermission(users, true);
        Map<String, Set<String>> roleResourcesWithPermission = getResourcesWithPermission(roles, false);

        ArrayList<String> resourcesWithPermission = filterResourcesWithPermission(resources,
            userResourcesWithPermission, roleResourcesWithPermission);
        RemoveAclResources aclResources = m_namedResourceComponent
            .getReferencedResourcesForRemoveAcl(resourcesWithPermission, includeDataset, getAuthentication());

        List<RemoveAclResourcesWithSid> removeAclResourcesList = getRemoveAclResourcesList(aclResources,
            userResourcesWithPermission, true);

        removeAclResourcesList.addAll(getRemoveAclResourcesList(aclResources, roleResourcesWithPermission, false));

        return removeAclResourcesList;
    }

    /**
     * A null or empty identity list gives an empty map; each identity is looked up with its own
     * call for EXECUTE on named resources.
     */
    private Map<String, Set<String>> getResourcesWithPermission(List<String> identities, boolean principal) {
        Map<String, Set<String>> resourcesWithPermission = new HashMap<>();
        if (CollectionUtils.isNotEmpty(identities)) {
            for (String identity : identities) {
                resourcesWithPermission.put(identity,
                    m_spatialSecurityManager.getResourcesWithPermission(identity, principal,
                        "Location Intelligence.Named Resources", ProductSecurityPermission.EXECUTE));
            }
        }
        return resourcesWithPermission;
    }

    /**
     * Union, across identities, of the requested resources each one can execute; duplicates
     * disappear and order is lost.
     */
    private ArrayList<String> filterResourcesWithPermission(ArrayList<String> resources,
                                                            Map<String, Set<String>> userResourcesWithPermission,
                                                            Map<String, Set<String>> roleResourcesWithPermission) {
        Set<String> filteredResources = new HashSet<>();

        for (Map.Entry<String, Set<String>> entry : userResourcesWithPermission.entrySet()) {
            filteredResources.addAll(CollectionUtils.intersection(resources, entry.getValue()));
        }

        for (Map.Entry<String, Set<String>> entry : roleResourcesWithPermission.entrySet()) {
            filteredResources.addAll(CollectionUtils.intersection(resources, entry.getValue()));
        }

        return new ArrayList<>(filteredResources);
    }

    /**
     * For each identity: start from the requested resources it can execute, add their final
     * resources, gather other and dataset candidates, and keep only those the identity can
     * execute. Candidates are then pruned where the referenced-in maps show an executable resource
     * that is not being revoked.
     */
    private List<RemoveAclResourcesWithSid> getRemoveAclResourcesList(RemoveAclResources aclResources,
                                                                      Map<String, Set<String>> resourcesWithPermission,
                                                                      boolean principal) {
        List<RemoveAclResourcesWithSid> removeAclResourcesList = new ArrayList<>();

        ArrayList<String> resources = aclResources.getResources();
        HashMap<String, HashSet<String>> finalResources = aclResources.getFinalResources();
        HashMap<String, HashSet<String>> otherCandidates = aclResources.getOtherCandidateResources();
        HashMap<String, HashSet<String>> datasetCandidates = aclResources.getDatasetCandidateResources();

        HashMap<String, HashSet<String>> tileReferencedIns = aclResources.getTileReferencedIns();
        HashMap<String, HashSet<String>> mapReferencedIns = aclResources.getMapReferencedIns();
        HashMap<String, HashSet<String>> layerReferencedIns = aclResources.getLayerReferencedIns();
        HashMap<String, HashSet<String>> labelReferencedIns = aclResources.getLabelReferencedIns();
        HashMap<String, HashSet<String>> tableReferencedIns = aclResources.getTableReferencedIns();

        for (Map.Entry<String, Set<String>> entry : resourcesWithPermission.entrySet()) {
            Set<String> resourceWithPermissionForSid = entry.getValue();
            HashSet<String> finalResourcesForSid = new HashSet<>(resources);
            finalResourcesForSid.retainAll(resourceWithPermissionForSid);
            HashSet<String> otherFinalResourcesForSid = new HashSet<>();
            HashSet<String> otherCandidatesForSid = new HashSet<>();
            HashSet<String> datasetCandidatesForSid = new HashSet<>();

            for (String resource : finalResourcesForSid) {
                // Each kept requested resource must be a key in all three maps, as their sets are
                // added without null checks.
                otherFinalResourcesForSid.addAll(finalResources.get(resource));
                otherCandidatesForSid.addAll(otherCandidates.get(resource));
                datasetCandidatesForSid.addAll(datasetCandidates.get(resource));
            }

            finalResourcesForSid.addAll(otherFinalResourcesForSid);
            // Filtering after the addition means referenced final resources the identity cannot
            // execute are not revoked.
            finalResourcesForSid.retainAll(resourceWithPermissionForSid);
            otherCandidatesForSid.retainAll(resourceWithPermissionForSid);
            datasetCandidatesForSid.retainAll(resourceWithPermissionForSid);

            // Order matters: a candidate removed in an earlier pass no longer counts as revoked,
            // which can cause more candidates to be dropped in later passes.
            removeReferencedIn(tileReferencedIns, otherCandidatesForSid, finalResourcesForSid,
                resourceWithPermissionForSid);
            removeReferencedIn(mapReferencedIns, otherCandidatesForSid, finalResourcesForSid,
                resourceWithPermissionForSid);
            removeReferencedIn(layerReferencedIns, otherCandidatesForSid, finalResourcesForSid,
                resourceWithPermissionForSid);
            removeReferencedIn(labelReferencedIns, otherCandidatesForSid, finalResourcesForSid,
                resourceWithPermissionForSid);

            // Dataset candidates are pruned against the union of the remaining other candidates
            // and final resources, so a table stays a candidate only if every executable resource
            // in its set is also being revoked.
            Set<String> datasetAllCandidatesForSid = new HashSet<>(otherCandidatesForSid);
            datasetAllCandidatesForSid.addAll(finalResourcesForSid);
            removeReferencedIn(tableReferencedIns, datasetCandidatesForSid, datasetAllCandidatesForSid,
                resourceWithPermissionForSid);

            RemoveAclResourcesWithSid resourcesWithSid = new RemoveAclResourcesWithSid();
            resourcesWithSid.setName(entry.getKey());
            resourcesWithSid.setPrincipal(principal);
            ArrayList<String> finalOthersForSid = new ArrayList<>(finalResourcesForSid); // includes datasets also
            finalOthersForSid.addAll(otherCandidatesForSid);
            resourcesWithSid.setOtherResources(finalOthersForSid);
            resourcesWithSid.setDatasetResources(new ArrayList<>(datasetCandidatesForSid));
            removeAclResourcesList.add(resourcesWithSid);
        }
        return removeAclResourcesList;
    }

    /**
     * Drops a candidate key when any resource in its set is executable by the identity yet neither
     * a candidate nor final. Example: candidate L with set {M1, M2}, where M1 is final and M2 is
     * executable but not revoked, so L is removed. Only potentialCandidates is changed.
     */
    private void removeReferencedIn(Map<String, HashSet<String>> referencedInMap,
                                    Set<String> potentialCandidates,
                                    Set<String> finalCandidates,
                                    Set<String> resourcesWithPermission) {

        for (Map.Entry<String, HashSet<String>> entry : referencedInMap.entrySet()) {
            boolean remove = false;
            for (String ref : entry.getValue()) {
                if (!potentialCandidates.contains(ref) && !finalCandidates.contains(ref) &&
                    resourcesWithPermission.contains(ref)) {
                    remove = true;
                    break;
                }
            }
            if (remove) {
                potentialCandidates.remove(entry.getKey());
            }
        }
    }

    /**
     * One-to-one mapping for general resources: READ shows as VIEW and WRITE as MODIFY, ADMIN is
     * dropped, and duplicates in the input are kept.
     */
    private List<PermissionType> toPermissionTypes(
        List<ProductSecurityPermission> productSecurityPermissions) {
        List<PermissionType> permissionTypes = new ArrayList<>();
        for (ProductSecurityPermission permission : productSecurityPermissions) {
            switch (permission) {
                case ADMIN:
                    break;
                case CREATE:
                    permissionTypes.add(PermissionType.CREATE);
                    break;
                case DELETE:
                    permissionTypes.add(PermissionType.DELETE);
                    break;
                case EXECUTE:
                    permissionTypes.add(PermissionType.EXECUTE);
                    break;
                case READ:
                    permissionTypes.add(PermissionType.VIEW);
                    break;
                case WRITE:
                    permissionTypes.add(PermissionType.MODIFY);
                    break;
                default:
                    throw new UnsupportedOperationException("ProductSecurityPermission: " + permission);
            }
        }
        return permissionTypes;
    }

    /**
     * The table view drops READ and ADMIN and removes duplicates through a set, so the order of
     * the result is not fixed.
     */
    private List<PermissionType> toNamedTablesTypes(List<ProductSecurityPermission> productSecurityPermissions) {
        Set<PermissionType> namedTablePermissionType = new HashSet<>(productSecurityPermissions.size());
        for (ProductSecurityPermission permission : productSecurityPermissions) {
            switch (permission) {
                case ADMIN:
                case READ:
                    break;
                case CREATE:
                    namedTablePermissionType.add(PermissionType.CREATE);
                    break;
                case DELETE:
                    namedTablePermissionType.add(PermissionType.DELETE);
                    break;
                case EXECUTE:
                    namedTablePermissionType.add(PermissionType.EXECUTE);
                    break;
                case WRITE:
                    namedTablePermissionType.add(PermissionType.MODIFY);
                    break;
                default:
                    throw new UnsupportedOperationException("ProductSecurityPermission: " + permission);
            }
        }
        return new ArrayList<>(namedTablePermissionType);
    }

    /**
     * Collapses permissions into two folder levels: any of CREATE, DELETE or WRITE gives WRITE,
     * and EXECUTE or READ gives READ; any other value, ADMIN included, throws
     * UnsupportedOperationException.
     */
    private List<PermissionType> toFolderTypes(List<ProductSecurityPermission> productSecurityPermissions) {
        Set<PermissionType> folderPermissionTypes = new HashSet<>(productSecurityPermissions.size());
        for (ProductSecurityPermission permission : productSecurityPermissions) {
            switch (permission) {
                case CREATE:
                case DELETE:
                case WRITE:
                    folderPermissionTypes.add(PermissionType.WRITE);
                    break;
                case EXECUTE:
                case READ:
                    folderPermissionTypes.add(PermissionType.READ);
                    break;
                default:
                    throw new UnsupportedOperationException("ProductSecurityPermission: " + permission);
            }
        }
        return new ArrayList<>(folderPermissionTypes);
    }

    /**
     * Groups named resource types into the categories that resource ACL operations accept; convert
     * throws IllegalArgumentException for any other type, which isOpenResourceType and
     * validateRenderingResourceTypes both rely on.
     */
    private enum RenderingNamedResourceType {
        LAYER,
        MAP,
        TILE,
        WMTS_LAYER,
        PROJECT;

        static RenderingNamedResourceType convert(NamedResourceType resourceType) {
            switch (resourceType) {
                case NAMED_BAR_LAYER:
                case NAMED_FEATURE_LABEL_SOURCE:
                case NAMED_FEATURE_LAYER:
                case NAMED_GRADUATED_SYMBOL_LAYER:
                case NAMED_GROUP_LAYER:
                case NAMED_LABEL_LAYER:
                case NAMED_LINE_CHART_LAYER:
                case NAMED_LINE_LINKAGE_LAYER:
                case NAMED_PIE_LAYER:
                    return LAYER;
                case NAMED_MAP_AND_VIEW:
                    return MAP;
                case NAMED_TILE:
                    return TILE;
                case NAMED_WMTS_LAYER:
                    return WMTS_LAYER;
                case NAMED_PROJECT:
                    return PROJECT;
                default:
                    throw new IllegalArgumentException("Resource Type: " + resourceType);
            }
        }
    }

    /**
     * Throws on the first lookup error, the first non-rendering type, or a second distinct
     * category, so the returned set has at most one element; two maps pass, while a map with a
     * layer fails.
     */
    Set<RenderingNamedResourceType> validateRenderingResourceTypes(List<String> resources) {
        Map<String, ResourceTypeWithException> resourceTypeMap = getResourceTypes(resources);
        Set<RenderingNamedResourceType> resourceTypes = new HashSet<>();
        for (Map.Entry<String, ResourceTypeWithException> resourceEntry : resourceTypeMap.entrySet()) {
            ResourceTypeWithException rtwe = resourceEntry.getValue();
            Exception ex = rtwe.getException();
            if (ex != null) {
                // Runtime exceptions from the lookup are rethrown unchanged, and checked ones are
                // wrapped.
                if (ex instanceof RuntimeException) {
                    throw ((RuntimeException) ex);
                }
                throw new AccessControlRuntimeException(ex.getMessage(), ex);
            }

            try {
                resourceTypes.add(RenderingNamedResourceType.convert(rtwe.getResourceType()));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Only NamedProject, NamedWMTSLayer, NamedTile, " +
                    "NamedMap, NamedLayer and NamedLabelSources are allowed. " +
                    "Invalid resource: " + resourceEntry.getKey());
            }
            if (resourceTypes.size() > 1) {
                throw new IllegalArgumentException("Only same type of resources allowed.");
            }
        }
        return resourceTypes;
    }

    /**
     * Same lookup and error handling as validateRenderingResourceTypes, but every resource must be
     * a named table.
     */
    void validateNamedTables(Collection<String> resources) {
        Map<String, ResourceTypeWithException> resourceTypeMap = getResourceTypes(resources);
        for (Map.Entry<String, ResourceTypeWithException> resourceEntry : resourceTypeMap.entrySet()) {
            ResourceTypeWithException rtwe = resourceEntry.getValue();
            Exception ex = rtwe.getException();
            if (ex != null) {
                if (ex instanceof RuntimeException) {
                    throw ((RuntimeException) ex);
                }
                throw new AccessControlRuntimeException(ex.getMessage(), ex);
            }
            if (rtwe.getResourceType() != NamedResourceType.NAMED_TABLE) {
                throw new IllegalArgumentException("Only NamedTable allowed. Invalid resource: "
                    + resourceEntry.getKey());
            }
        }
    }

    private void validateNamedTable(String resource) {
        // A single lookup, with service errors wrapped.
        NamedResourceType resourceType = getResourceType(resource);
        if (resourceType != NamedResourceType.NAMED_TABLE) {
            throw new IllegalArgumentException("Only NamedTable allowed. Invalid resource: " + resource);
        }
    }

    private NamedResourceType getResourceType(String resource) {
        try {
            return m_namedResourceComponent.getResourceType(resource);
        } catch (ServiceException e) {
            throw new AccessControlRuntimeException(e.getMessage(), e);
        }
    }

    private Map<String, ResourceTypeWithException> getResourceTypes(Collection<String> resources) {
        try {
            return m_namedResourceComponent.getResourceTypes(toArrayList(resources));
        } catch (ServiceException e) {
            throw new AccessControlRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Skips the copy when the collection already is an ArrayList, so in that case the adapter
     * receives the caller's own list.
     */
    private ArrayList<String> toArrayList(Collection<String> resources) {
        return resources instanceof ArrayList ? (ArrayList) resources : new ArrayList<>(resources);
    }

    /**
     * Existing users and roles are the requested ones minus those the merge reports missing;
     * resources, users and roles are set only if at least one identity exists. Example: users [a,
     * b] with b missing gives users [a], missingUsers [b] and the resources.
     */
    private AclResponse createAclResponse(MergeResult result, List<String> resources, List<String> users,
                                          List<String> roles) {
        Collection<String> missingUsers = result.getMissingUsers();
        Collection<String> missingRoles = result.getMissingRoles();
        ArrayList<String> existingUsers = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(users)) {
            existingUsers.addAll(users);
            existingUsers.removeAll(missingUsers);
        }

        ArrayList<String> existingRoles = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(roles)) {
            existingRoles.addAll(roles);
            existingRoles.removeAll(missingRoles);
        }
        AclResponse response = new AclResponse();

        if (CollectionUtils.isNotEmpty(missingUsers)) {
            response.setMissingUsers(new ArrayList<>(missingUsers));
        }
        if (CollectionUtils.isNotEmpty(missingRoles)) {
            response.setMissingRoles(new ArrayList<>(missingRoles));
        }
        if (CollectionUtils.isNotEmpty(existingUsers) || CollectionUtils.isNotEmpty(existingRoles)) {
            if (CollectionUtils.isNotEmpty(resources)) {
                response.setResources(resources);
            }

            if (CollectionUtils.isNotEmpty(existingUsers)) {
                response.setUsers(existingUsers);
            }

            if (CollectionUtils.isNotEmpty(existingRoles)) {
                response.setRoles(existingRoles);
            }
        }

        return response;
    }

    /**
     * Same split as createAclResponse, but each identity carries its own resource list.
     */
    private RemoveAclResponse createRemoveAclResponse(MergeResult result,
                                                      List<SidResources> userResources,
                                                      List<SidResources> roleResources) {
        Collection<String> missingUsers = result.getMissingUsers();
        Collection<String> missingRoles = result.getMissingRoles();
        List<SidResources> existingUserResources = filterSidResources(userResources, missingUsers);
        List<SidResources> existingRoleResources = filterSidResources(roleResources, missingRoles);

        RemoveAclResponse response = new RemoveAclResponse();
        if (CollectionUtils.isNotEmpty(missingUsers)) {
            response.setMissingUsers(new ArrayList<>(missingUsers));
        }
        if (CollectionUtils.isNotEmpty(missingRoles)) {
            response.setMissingRoles(new ArrayList<>(missingRoles));
        }
        if (CollectionUtils.isNotEmpty(existingUserResources)) {
            response.setUsers(existingUserResources);
        }
        if (CollectionUtils.isNotEmpty(existingRoleResources)) {
            response.setRoles(existingRoleResources);
        }
        return response;
    }

    private List<SidResources> filterSidResources(List<SidResources> sidResources, Collection<String> missingSids) {
        // Returns the input list itself when nothing is missing.
        if (CollectionUtils.isEmpty(missingSids)) {
            return sidResources;
        }

        List<SidResources> filteredSidResources = new ArrayList<>();
        for (SidResources sidResource : sidResources) {
            if (!missingSids.contains(sidResource.getName())) {
                filteredSidResources.add(sidResource);
            }
        }
        return filteredSidResources;
    }

    private HashMap<String, Boolean> areFolders(List<String> folders) {
        try {
            return m_namedResourceComponent.areFolders(toArrayList(folders));
        } catch (ServiceException ex) {
            throw new AccessControlRuntimeException(ex);
        }
    }

    /**
     * Any name the adapter marks as not a folder aborts the call, naming that resource.
     */
    private void validateFolders(List<String> folders) {
        HashMap<String, Boolean> validatedFolders = areFolders(folders);
        for (Map.Entry<String, Boolean> entry : validatedFolders.entrySet()) {
            if (!entry.getValue()) {
                throw new IllegalArgumentException("Only folders are allowed. Invalid resource: " + entry.getKey());
            }
        }
    }

    /**
     * Throws AccessDeniedException listing every resource that lacks the permission, with the
     * permission coarsened to folder level: CREATE, DELETE and WRITE report as WRITE, EXECUTE and
     * READ as READ. Example: CREATE on [/a/, /b/] with only /a/ permitted throws for [/b/] with
     * WRITE.
     */
    void checkAdminPermission(List<String> resources, ProductSecurityPermission permission) {
        List<String> resourcesWithPermission =
            m_spatialSecurityManager.filterResourcePermission(resources, permission);
        if (resources.size() != resourcesWithPermission.size()) {
            // Copied so the caller's list is left unchanged by removeAll.
            resources = new ArrayList<>(resources);
            resources.removeAll(resourcesWithPermission);
            switch (permission) {
                case CREATE:
                case DELETE:
                case WRITE:
                    permission = ProductSecurityPermission.WRITE;
                    break;
                case EXECUTE:
                case READ:
                    permission = ProductSecurityPermission.READ;
                    break;
            }
            throw new AccessDeniedException(resources.toString(), permission);
        }
    }

    /**
     * Uses the general one-to-one mapping, so READ shows as VIEW here, whereas ACL listings of
     * tables drop READ.
     */
    private List<PermissionType> getTablePermissions(String namedTable) {
        List<ProductSecurityPermission> productSecurityPermissions =
            m_spatialSecurityManager.getDatasetPermissions(namedTable);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Permissions on NamedTable: {} are {}", namedTable, productSecurityPermissions);
        }
        return toPermissionTypes(productSecurityPermissions);
    }

    /**
     * Reuses the multi-folder check on a single folder and matches the name ignoring case; an
     * unreadable folder yields an empty list.
     */
    private List<PermissionType> getPermissionsOnFolder(String folder) {

        ArrayList<String> folders = new ArrayList<>();
        folders.add(folder);

        //get permissions on Folder
        List<ResourcePermissions> folderResourcePermissions = getFolderResourcePermissions(folders);
        for (ResourcePermissions resourcePermissions : folderResourcePermissions) {
            if (resourcePermissions.getName().equalsIgnoreCase(folder)) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Permissions on Folder: {} are {}", folder, resourcePermissions.getPermissions());
                }
                return resourcePermissions.getPermissions();
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Permissions on Folder: {} are not set", folder);
        }
        return new ArrayList<>();
    }

    private Authentication getAuthentication() {
        return m_spatialSecurityManager.getAuthentication();
    }

    /**
     * Requests are processed in order, each adding ACEs for its users and then its roles;
     * identities are keyed by name plus principal flag.
     */
    private Map<SpectrumAclStore.SidIdentity, List<Ace>> createAceMap(List<TablesAclRequest> aclRequestList) {
        Map<SpectrumAclStore.SidIdentity, List<Ace>> aceMap = new HashMap<>();
        for (TablesAclRequest request : aclRequestList) {
            setAceEntry(aceMap, request.getResources(), request.getPermissions(), request.getUsers(), true);
            setAceEntry(aceMap, request.getResources(), request.getPermissions(), request.getRoles(), false);
        }
        return aceMap;
    }

    private void setAceEntry(Map<SpectrumAclStore.SidIdentity, List<Ace>> aceMap, List<String> resources,
                             List<String> permissions, List<String> sidNameList, boolean isPrincipal) {
        if (sidNameList == null) {
            return;
        }

        sidNameList.forEach(name -> {
            SpectrumAclStore.SidIdentity sid = new SpectrumAclStore.SidIdentity(name, isPrincipal);
            // A fresh ACE list per identity, so a stored list can later be appended to without
            // touching other identities' lists.
            List<Ace> aces = getAcesForResource(resources, permissions);

            List<Ace> currentAces = aceMap.get(sid);
            if (currentAces == null) {
                aceMap.put(sid, aces);
            } else {
                currentAces.addAll(aces);
            }
        });
    }

    /**
     * Builds two ACEs per resource, dataset then named-resource, and neither denies anything. With
     * no permissions both grants are 0. With any permission, the named-resource ACE gets EXECUTE
     * and the dataset ACE gets the mapped DML mask; for example, [MODIFY, EXECUTE] gives a dataset
     * WRITE plus a named-resource EXECUTE.
     */
    private List<Ace> getAcesForResource(List<String> resources, List<String> permissions) {
        int grantPermissionDataset = 0;
        int grantPermissionNamedResource = 0;
        if (!CollectionUtils.isEmpty(permissions)) {
            grantPermissionDataset = toProductSecurityPermissionsMask(permissions);
            grantPermissionNamedResource = ProductSecurityPermission.convert(ProductSecurityPermission.EXECUTE);
        }
        List<Ace> aces = new ArrayList<>();
        // Copied into effectively final locals so the lambda can capture them.
        int finalGrantPermissionDataset = grantPermissionDataset;
        int finalGrantPermissionNamedResource = grantPermissionNamedResource;
        resources.forEach(resourcePath -> {
            aces.add(new Ace("Location Intelligence.Dataset.DML", resourcePath, finalGrantPermissionDataset, 0));
            aces.add(new Ace("Location Intelligence.Named Resources", resourcePath, finalGrantPermissionNamedResource,
                0));
        });
        return aces;
    }

    /**
     * Names must match TablePermissionType constants exactly, since valueOf is case-sensitive.
     * EXECUTE adds nothing to the dataset mask, and an unknown name becomes an
     * IllegalArgumentException listing the valid values.
     */
    private int toProductSecurityPermissionsMask(List<String> permissions) {
        List<ProductSecurityPermission> psPermissions = new ArrayList<>(4);
        for (String permission : permissions) {
            try {
                TablePermissionType permissionType = TablePermissionType.valueOf(permission);
                switch (permissionType) {
                    case CREATE:
                        psPermissions.add(ProductSecurityPermission.CREATE);
                        break;
                    case DELETE:
                        psPermissions.add(ProductSecurityPermission.DELETE);
                        break;
                    case MODIFY:
                        psPermissions.add(ProductSecurityPermission.WRITE);
                        break;
                    case EXECUTE:
                        break;
                    default:
                        throw new UnsupportedOperationException("Permission: " + permissionType);
                }
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Invalid permission: " + permission + ", expected: " +
                    Arrays.asList(TablePermissionType.values()));
            }
        }
        return ProductSecurityPermission.convert(psPermissions.toArray(new ProductSecurityPermission[0]));
    }

    /**
     * Maps each permission group name to its permissions. Named-resource READ expands to READ and
     * EXECUTE, and WRITE to CREATE, WRITE and DELETE. Dataset INSERT, UPDATE and DELETE become
     * CREATE, WRITE and DELETE, and other groups use the role mapping. Empty groups are omitted,
     * but an other group with no values throws.
     */
    private Map<String, List<ProductSecurityPermission>> toProductSecurityPermissions(RoleRequest request) {
        Map<String, List<ProductSecurityPermission>> productSecurityPermissions = new HashMap<>();

        List<String> namedResourcePermissions = request.getNamedResourcePermissions();
        if (CollectionUtils.isNotEmpty(namedResourcePermissions)) {
            List<ProductSecurityPermission> productSecurityPermissionValues = new ArrayList<>();
            for (String namedResourcePermission : namedResourcePermissions) {
                NamedResourcePermissionType namedResourcePermissionType =
                    NamedResourcePermissionType.fromValue(namedResourcePermission);
                productSecurityPermissionValues
                    .addAll(NamedResourcePermissionType.toProductSecurityPermission(namedResourcePermissionType));
            }
            productSecurityPermissions.put("Location Intelligence.Named Resources", productSecurityPermissionValues);
        }

        List<String> datasetPermissions = request.getDatasetPermissions();
        if (CollectionUtils.isNotEmpty(datasetPermissions)) {
            List<ProductSecurityPermission> productSecurityPermissionValues = new ArrayList<>();
            for (String datasetPermission : datasetPermissions) {
                DatasetPermissionType datasetPermissionType = DatasetPermissionType.fromValue(datasetPermission);
                productSecurityPermissionValues
                    .add(DatasetPermissionType.toProductSecurityPermission(datasetPermissionType));
            }
            productSecurityPermissions.put("Location Intelligence.Dataset.DML", productSecurityPermissionValues);
        }

        Map<String, List<String>> otherPermissions = request.getOtherPermissions();
        if (MapUtils.isNotEmpty(otherPermissions)) {
            for (Map.Entry<String, List<String>> permission : otherPermissions.entrySet()) {
                List<String> permissionValues = permission.getValue();
                List<ProductSecurityPermission> productSecurityPermissionValues = new ArrayList<>();

                if (CollectionUtils.isEmpty(permissionValues)) {
                    throw new IllegalArgumentException("Permissions are not specified for " + permission.getKey());
                }

                for (String permissionValue : permissionValues) {
                    RolePermissionType permissionType = RolePermissionType.fromValue(permissionValue);
                    productSecurityPermissionValues.add(RolePermissionType.toProductSecurityPermission(permissionType));
                }

                productSecurityPermissions.put(permission.getKey(), productSecurityPermissionValues);
            }
        }

        return productSecurityPermissions;
    }

    private enum NamedResourcePermissionType {
        READ,
        WRITE;

        /**
         * Matches names ignoring case; an unknown value throws with the list of valid names.
         */
        static NamedResourcePermissionType fromValue(String value) {
            for (NamedResourcePermissionType namedResourcePermissionType : NamedResourcePermissionType.values()) {
                if (namedResourcePermissionType.name().equalsIgnoreCase(value)) {
                    return namedResourcePermissionType;
                }
            }

            throw new IllegalArgumentException("Invalid permission: " + value + ", expected: " +
                Arrays.asList(NamedResourcePermissionType.values()));
        }

        static List<ProductSecurityPermission> toProductSecurityPermission(
            NamedResourcePermissionType permission) {
            switch (permission) {
                case READ:
                    return Arrays.asList(ProductSecurityPermission.READ, ProductSecurityPermission.EXECUTE);
                case WRITE:
                    return Arrays.asList(ProductSecurityPermission.CREATE, ProductSecurityPermission.WRITE,
                        ProductSecurityPermission.DELETE);
                default:
                    throw new IllegalArgumentException("Permission: " + permission);
            }
        }
    }

    private enum DatasetPermissionType {
        INSERT,
        UPDATE,
        DELETE;

        /**
         * Matches names ignoring case; INSERT becomes CREATE and UPDATE becomes WRITE.
         */
        static DatasetPermissionType fromValue(String value) {
            for (DatasetPermissionType datasetPermissionType : DatasetPermissionType.values()) {
                if (datasetPermissionType.name().equalsIgnoreCase(value)) {
                    return datasetPermissionType;
                }
            }

            throw new IllegalArgumentException("Invalid permission: " + value + ", expected: " +
                Arrays.asList(DatasetPermissionType.values()));
        }

        static ProductSecurityPermission toProductSecurityPermission(DatasetPermissionType permission) {
            switch (permission) {
                case INSERT:
                    return ProductSecurityPermission.CREATE;
                case UPDATE:
                    return ProductSecurityPermission.WRITE;
                case DELETE:
                    return ProductSecurityPermission.DELETE;
                default:
                    throw new IllegalArgumentException("Permission: " + permission);
            }
        }
    }

    private enum RolePermissionType {
        EXECUTE,
        VIEW,
        CREATE,
        MODIFY,
        DELETE;

        /**
         * Matches names ignoring case; VIEW becomes READ and MODIFY becomes WRITE.
         */
        static RolePermissionType fromValue(String value) {
            for (RolePermissionType permissionType : RolePermissionType.values()) {
                if (permissionType.name().equalsIgnoreCase(value)) {
                    return permissionType;
                }
            }

            throw new IllegalArgumentException("Invalid permission: " + value + ", expected: " +
                Arrays.asList(RolePermissionType.values()));
        }

        static ProductSecurityPermission toProductSecurityPermission(RolePermissionType permission) {
            switch (permission) {
                case EXECUTE:
                    return ProductSecurityPermission.EXECUTE;
                case VIEW:
                    return ProductSecurityPermission.READ;
                case CREATE:
                    return ProductSecurityPermission.CREATE;
                case MODIFY:
                    return ProductSecurityPermission.WRITE;
                case DELETE:
                    return ProductSecurityPermission.DELETE;
                default:
                    throw new IllegalArgumentException("Permission: " + permission);
            }
        }
    }

    /**
     * Gathers every role the given users currently hold and checks them in one call, then checks
     * the roles being added or removed.
     */
    private void validateAdminAndNonSpatialReadOnlyRolesForSpatialAdmin(List<String> users, List<String> roles) {
        Map<String, List<String>> userRolesMap = m_namedResourceComponent.listRoles(users);
        List<String> userRoles =
            userRolesMap.values().stream().flatMap(r -> r.stream()).collect(Collectors.toList());
        m_spatialSecurityManager.validateAdminRoleForSpatialAdmin(userRoles);
        m_spatialSecurityManager.validateAdminAndNonSpatialReadOnlyRolesForSpatialAdmin(roles);
    }

    private List<String> getFolders() {
        try {
            // Each folder name gets a trailing slash, matching the keys used for folder ACLs.
            List<String> folders = m_namedResourceComponent.getResourceNames("/", NamedResourceType.FOLDER);
            List<String> foldersList = new ArrayList<>();
            for (String folder : folders) {
                foldersList.add(StringUtils.appendIfMissing(folder, "/"));
            }
            // The root is appended last, so the list always contains at least the root.
            foldersList.add("/");
            return foldersList;
        } catch (ServiceException ex) {
            throw new AccessControlRuntimeException(ex);
        }
    }

    /**
     * READ is checked first and WRITE only among readable folders, so a folder without READ is
     * left out; each entry lists READ and, when allowed, WRITE.
     */
    private List<ResourcePermissions> getFolderResourcePermissions(List<String> folders) {
        List<String> foldersWithReadPermission =
            m_spatialSecurityManager.filterResourcePermission(folders, ProductSecurityPermission.READ);
        List<String> foldersWithWritePermission =
            m_spatialSecurityManager.filterResourcePermission(foldersWithReadPermission, ProductSecurityPermission.WRITE);

        List<ResourcePermissions> resourcePermissionsList = new ArrayList<>(foldersWithReadPermission.size());
        for (String folder : foldersWithReadPermission) {
            ResourcePermissions resourcePermissions = new ResourcePermissions();
            List<PermissionType> permissions = new ArrayList<>();
            permissions.add(PermissionType.READ);
            if (foldersWithWritePermission.contains(folder)) {
                permissions.add(PermissionType.WRITE);
            }
            resourcePermissions.setPermissions(permissions);
            resourcePermissions.setName(folder);
            resourcePermissionsList.add(resourcePermissions);
        }
        return resourcePermissionsList;
    }

}
