/*
 * Sets up Location Intelligence security at construction and keeps it matched to the repository.
 * The constructor registers two controlled-entity types and four spatial roles with the product
 * security manager. It then runs one ordered pass that initialises the repository under a lock,
 * sets named-resource MIME types, syncs the "Named Resources" and "Dataset.DML" entities with the
 * repository tree, and applies one-time upgrades. After that, the public register, move and
 * unregister methods keep the entity tree in step as single resources change. Folder entity ids
 * always end in "/", and every parent id passed to the security manager does too.
 */
package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.JCRUtilities;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.rest.v1.AclResource;
import com.mapinfo.midev.util.VersionInfo;
import com.pb.spectrum.api.persistence.lock.LockFactory;
import com.pb.spectrum.api.security.AccountInfo;
import com.pb.spectrum.api.security.ControlledEntity;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityException;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.api.security.ProductSecurityRole;
import com.pb.spectrum.api.security.SystemMethod;
import com.pb.spectrum.spatial.common.CommonUtil;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;
import com.pb.spectrum.spatial.common.acl.IControlledEntityManager;
import com.pb.spectrum.spatial.common.repository.IRepositoryInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All security calls go through the security manager or ACL manager given at construction, and
 * repository reads use an admin-impersonated session. Failures are mostly logged, not thrown.
 */
public final class ControlledEntityManager implements IControlledEntityManager {
    private static final Logger LOG = LoggerFactory.getLogger(ControlledEntityManager.class);

    public static final String ROLE_SPATIAL_ADMIN = "spatial-admin";
    public static final String ROLE_SPATIAL_USER = "spatial-user";
    public static final String ROLE_SPATIAL_DATASET_EDITOR = "spatial-dataset-editor";
    public static final String ROLE_SPATIAL_SUB_ADMIN = "spatial-sub-admin";
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_USER = "user";
    /**
     * The order here sets the order in which registerTypesAndRoles adds the roles. Each entry must
     * have a case in that method's switch, or registration ends with an IllegalArgumentException.
     */
    private static final List<String> SPATIAL_ROLES = Arrays.asList(ROLE_SPATIAL_ADMIN, ROLE_SPATIAL_USER,
        ROLE_SPATIAL_DATASET_EDITOR, ROLE_SPATIAL_SUB_ADMIN);
    
    /**
     * Named resources are moved to this type when their content is found at MIME_TYPE_TEXT_XML.
     */
    private static final String MIME_TYPE_APPLICATION_XML = "application/xml";
    private static final String MIME_TYPE_TEXT_XML = "text/xml";
    
    private final ProductSecurityManager m_productSecurityManager;
    private final ProductAclManager m_productAclManager;
    private final IRepositoryInitializer m_repositoryInitializer;
    /**
     * Snapshot of the role names taken before this instance adds the spatial roles, so
     * shouldApplyEditorRole can tell which roles existed on earlier runs.
     */
    private final Collection<String> m_preExistingRoles;
    private final IGlobalMetadataProvider m_globalMetadataProvider;
    private final LockFactory m_lockFactory;

    public ControlledEntityManager(ProductSecurityManager securityMgr, 
                                   ProductAclManager aclManager,
                                   IRepositoryInitializer repositoryInitializer,
                                   IGlobalMetadataProvider globalMetadataProvider,
                                   LockFactory lockFactory) {

        if (securityMgr == null) {
            LOG.error("ProductSecurityManager was not found.");
        }

        m_productSecurityManager = securityMgr;
        m_productAclManager = aclManager;
        m_repositoryInitializer = repositoryInitializer;
        m_globalMetadataProvider = globalMetadataProvider;
        m_lockFactory = lockFactory;
        // This must run before registerTypesAndRoles, or the snapshot would already contain the
        // roles added here and the editor-role upgrade could never trigger. When no security
        // manager is given, an empty list is used.
        m_preExistingRoles = securityMgr == null ? Collections.emptyList() : m_productSecurityManager.listRoles();
        // Any exception from either step is logged and swallowed, so construction always
        // completes. Steps after the failing one are skipped.
        try {
            registerTypesAndRoles();
            registerAndUpgradeEntities();
        } catch (Exception exp) {
            LOG.error("Error initializing LIM controlled entities", exp);
        }
    }

    /**
     * The permission sets registered for each entity type here are the same sets given to
     * spatial-admin for that type.
     */
    private void registerTypesAndRoles() {
        m_productSecurityManager.registerControlledEntityType(
            "Location Intelligence.Named Resources", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.CREATE,
            ProductSecurityPermission.WRITE,
            ProductSecurityPermission.DELETE,
            ProductSecurityPermission.EXECUTE});
        LOG.info("LIM [Location Intelligence.Named Resources] type was registered.");
        m_productSecurityManager.registerControlledEntityType(
            "Location Intelligence.Dataset.DML", new ProductSecurityPermission[] {
            ProductSecurityPermission.CREATE,
            ProductSecurityPermission.WRITE,
            ProductSecurityPermission.DELETE});
        LOG.info("LIM [Location Intelligence.Dataset.DML] type was registered.");

        // Each role's definition is passed to addRole on every construction, not only when the
        // role is missing from m_preExistingRoles.
        for (String role : getSpatialRoles()) {
            switch (role) {
                case ROLE_SPATIAL_ADMIN: {
                    ProductSecurityRole spatialAdmin = getSpatialAdminRoleDefinition();
                    m_productSecurityManager.addRole(spatialAdmin);
                    LOG.info("LIM spatial-admin Role was added.");
                    break;
                }
                case ROLE_SPATIAL_USER: {
                    ProductSecurityRole spatialUser = getSpatialUserRoleDefinition();
                    m_productSecurityManager.addRole(spatialUser);
                    LOG.info("LIM spatial-user Role was added.");
                    break;
                }
                case ROLE_SPATIAL_DATASET_EDITOR: {
                    ProductSecurityRole spatialEditor = getSpatialDatasetEditorRoleDefinition();
                    m_productSecurityManager.addRole(spatialEditor);
                    LOG.info("LIM spatial-editor Role was added.");
                    break;
                }
                case ROLE_SPATIAL_SUB_ADMIN: {  
                    ProductSecurityRole spatialSubAdmin = getSpatialSubAdminRoleDefinition();
                    m_productSecurityManager.addRole(spatialSubAdmin);
                    LOG.info("LIM spatial-subadmin Role was added.");
                    break;
                }
                default:
                    throw new IllegalArgumentException("Role: " + role);
            }
        }
    }

    /**
     * Gives full rights on both Location Intelligence types. It also sets defaults on routing,
     * global geocode, JDBC driver and platform entity types, which this class never registers.
     */
    private ProductSecurityRole getSpatialAdminRoleDefinition() {
        ProductSecurityRole spatial_admin = new ProductSecurityRole(ROLE_SPATIAL_ADMIN);
        spatial_admin.setDefaults("Location Intelligence.Named Resources", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.CREATE,
            ProductSecurityPermission.WRITE,
            ProductSecurityPermission.DELETE,
            ProductSecurityPermission.EXECUTE});
        spatial_admin.setDefaults("Location Intelligence.Dataset.DML", new ProductSecurityPermission[] {
            ProductSecurityPermission.CREATE,
            ProductSecurityPermission.WRITE,
            ProductSecurityPermission.DELETE});
        spatial_admin.setDefaults("DB Resource.Routing", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.CREATE,
            ProductSecurityPermission.WRITE,
            ProductSecurityPermission.DELETE,
            ProductSecurityPermission.EXECUTE});
        spatial_admin.setDefaults("DB Resource.Global Geocode Dataset", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.EXECUTE});
        spatial_admin.setDefaults("Resource Connection.Jdbc Driver", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ});

        spatial_admin.setDefaults("Platform.Service", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.WRITE,
            ProductSecurityPermission.EXECUTE});
        spatial_admin.setDefaults("Platform.System Platform Configuration", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ});
        return spatial_admin;
    }

    /**
     * Plain users can only execute named resources and read the platform configuration. Dataset
     * edit rights come only from the dataset-editor role.
     */
    private ProductSecurityRole getSpatialUserRoleDefinition() {
        ProductSecurityRole spatial_user = new ProductSecurityRole(ROLE_SPATIAL_USER);
        spatial_user.setDefaults("Location Intelligence.Named Resources", new ProductSecurityPermission[] {
            ProductSecurityPermission.EXECUTE});
        spatial_user.setDefaults("Platform.System Platform Configuration", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ});
        return spatial_user;
    }
    
    private ProductSecurityRole getSpatialDatasetEditorRoleDefinition() {
        ProductSecurityRole dataset_editor = new ProductSecurityRole(ROLE_SPATIAL_DATASET_EDITOR);
        dataset_editor.setDefaults("Location Intelligence.Dataset.DML", new ProductSecurityPermission[] {
            ProductSecurityPermission.CREATE,
            ProductSecurityPermission.WRITE,
            ProductSecurityPermission.DELETE});
        return dataset_editor;
    }

    /**
     * Read and execute on routing, geocode datasets and services, with no rights on the Location
     * Intelligence types.
     */
    private ProductSecurityRole getSpatialSubAdminRoleDefinition() {
        ProductSecurityRole subAdminRole = new ProductSecurityRole(ROLE_SPATIAL_SUB_ADMIN);
        subAdminRole.setDefaults("DB Resource.Routing", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.EXECUTE});
        subAdminRole.setDefaults("DB Resource.Global Geocode Dataset", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.EXECUTE});
        subAdminRole.setDefaults("Platform.Service", new ProductSecurityPermission[] {
            ProductSecurityPermission.READ,
            ProductSecurityPermission.EXECUTE});
        return subAdminRole;
    }

    /**
     * The three should* checks are all evaluated before any update step runs. This matters because
     * manageNamedResourceRegistration registers "/", which would make
     * shouldRegisterParentRelationships return false if it ran afterwards.
     */
    private void registerAndUpgradeEntities() {
        //
        // NOTE: the executed methods are ordered to make sure upgrades occur safely
        // 
        CommonUtil.configureRemoteRepository();
        LOG.info("Locking");
        // The lock named "Jackrabbit_Initial" serialises repository initialisation across
        // everything using the same LockFactory lock. Unlocking in finally releases it even when
        // initialisation throws.
        Lock lock = m_lockFactory.createLock("Jackrabbit_Initial");
        lock.lock();
        LOG.info("Locked");
        try {
            m_repositoryInitializer.initializeRepository(); //must be done before all upgrades
        } finally {
            lock.unlock();
            LOG.info("Released");
        }
        boolean folderRegistrationRequired = shouldRegisterParentRelationships();
        boolean datasetOverridesRequired = shouldApplyEditorRole();
        boolean updateMimeTypeRequired = shouldUpdateMimeType();
        boolean updateAclRequired = shouldUpgradeAcl();
        // The MIME update does not depend on the ACL switches; every other sync and upgrade step
        // is skipped when either switch is on.
        if (updateMimeTypeRequired) {
            updateMimeTypes();
        }
        if (!CommonUtil.isAclDisabled() && !CommonUtil.isAclCheckDisabled()) {
            manageNamedResourceRegistration(); //must be done before all upgrades
            if (folderRegistrationRequired) {
                upgradeRegisterParentRelationships();
            }
            if (datasetOverridesRequired) {
                // Depends on the ACL manager's current read permissions on tables, so it runs
                // before upgradeAcl changes the stored ACLs.
                upgradeApplyEditorRole(); //must be done before ACL upgrades
            }
            if (updateAclRequired) {
                upgradeAcl();
            }
        } else {
            LOG.info("ACL consistency checking is skipped");
        }
    }

    /**
     * Register parents of the passed in resource are registered if they are not yet registered.
     * This method recursively traverses up the parent chain starting at the given resource's 
     * parent. This method does not register the passed in resource.
     *
     * @param resource whose parent chain is to be registered
     */
    private void registerParents(String resource) {
        // Stops at the root: the root parent "/" has length 1, and a null parent means there is
        // nothing above. Trace, assuming getParentPath("/a/b/c") gives "/a/b": the recursion
        // reaches "/a", then registers "/a/" before "/a/b/". Ancestors are always registered ahead
        // of their children.
        String parent = JCRUtilities.getParentPath(resource);
        if (parent != null && parent.length() > 1) {
            // recursively register this resource's parent
            registerParents(parent);
            // register this resource's parent
            registerSingleResource(parent, NamedResourceType.FOLDER);
        }
    }


    /**
     * Registers a resource as an entity.
     *
     * @param name full resource name.
     * @param type resource type.
     */
    @SystemMethod
    private void registerSingleResource(String name, NamedResourceType type) {
        // The parent is read before a slash is added to name, so a folder like "/a/b" still
        // resolves its parent from "/a/b", not from "/a/b/".
        String parent = JCRUtilities.getParentPath(name);
        boolean canHaveChildren = NamedResourceType.FOLDER.equals(type);
        if (canHaveChildren) {
            name = appendSlash(name);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("RegisterNamedResource : child=" + name + " parent=" + appendSlash(parent) + " canHaveChildren=" + canHaveChildren);
        }
        // Parents always get a trailing slash, so "/a/b" becomes "/a/b/" and matches how folder
        // ids are stored. The root "/" is left as it is.
        m_productSecurityManager.createControlledEntity("Location Intelligence.Named Resources", name, appendSlash(parent), canHaveChildren);

        if (NamedResourceType.NAMED_TABLE.equals(type)) {
            // Tables also get a separate DML entity under the same id. It has no parent and allows
            // children, which lets folder prefix matching in move and unregister find it.
            m_productSecurityManager.createControlledEntity("Location Intelligence.Dataset.DML", name, null, true);
        }
    }


    @Override
    @SystemMethod
    public void unregisterNamedResource(String name) {
        // Deletes under both entity types without checking which exist, so this call also removes
        // leftover dataset entities that have no named-resource entry.
        m_productSecurityManager.deleteControlledEntity("Location Intelligence.Named Resources", name);
        m_productSecurityManager.deleteControlledEntity("Location Intelligence.Dataset.DML", name);
    }


    /**
     * Both entity collections are snapshots taken by the caller, so one fetch serves many
     * removals. A null datasetEntities makes a folder removal fetch the DML entities itself.
     */
    private void unregisterNamedResource(String name, Collection<ControlledEntity> namedResourceEntities, Collection<ControlledEntity> datasetEntities) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("UnregisterNamedResource : " + name);
        }

        // determine if resource is a folder
        ControlledEntity ce = null;
        Collection<ControlledEntity> entities = namedResourceEntities;
        String folderName = appendSlash(name);
        for (ControlledEntity e : entities) {
            // A folder id may be stored with or without its trailing slash, so both spellings are
            // accepted. Only the first match is used.
            if (e.getId().equals(name) || e.getId().equals(folderName)) { // handle weird cases in case Jackrabbit is missing "/" for folders
                ce = e;
                break;
            }
        }

        if (ce == null) {
            LOG.debug("Can't unregister '" + name + "' because its not registered!");
            return;
        }

        if (ce.isChildEntitiesAllowed()) { // folder
            // remove all resources beneath the folder - including dataset resources
            m_productSecurityManager.deleteControlledEntity("Location Intelligence.Named Resources", folderName);
            LOG.warn("Unregistered " + folderName + "[Resource].");

            // unregister any underlying datasets
            if (datasetEntities != null) {
                entities = datasetEntities;
            } else {
                entities = getEntities("Location Intelligence.Dataset.DML");
            }
            for (ControlledEntity e : entities) {
                // Prefix matching on folderName, e.g. "/f/", catches "/f/t" and "/f/g/t" but not
                // "/fx/t", because of the trailing slash.
                if (e.getId().startsWith(folderName)) {
                    m_productSecurityManager.deleteControlledEntity("Location Intelligence.Dataset.DML", e.getId());
                    LOG.warn("Unregistered " + e.getId() + "[Dataset].");
                }
            }
        } else { // resource
            // Resources can have a dataset entitled with the same name, so unregister both
            m_productSecurityManager.deleteControlledEntity("Location Intelligence.Named Resources", name);
            m_productSecurityManager.deleteControlledEntity("Location Intelligence.Dataset.DML", name);
            LOG.warn("Unregistered " + name + "[Resource + Dataset].");
        }
    }


    @Override
    @SystemMethod
    public void moveNamedResource(String name, String newName) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("MoveNamedResource : " + name + " to " + newName);
        }

        // determine if resource is a folder
        ControlledEntity ce = null;
        // This snapshot is taken before any rename, so the child loop below still sees the old
        // ids.
        Collection<ControlledEntity> entities = getEntities("Location Intelligence.Named Resources");
        String folderName = appendSlash(name);
        for (ControlledEntity e : entities) {
            if (e.getId().equals(name) || e.getId().equals(folderName)) { // handle weird cases in case Jackrabbit is missing "/" for folders
                ce = e;
                break;
            }
        }

        if (ce == null) {
            LOG.warn("Can't move '" + name + "' because its not registered!");
            return;
        }
        boolean isFolder = ce.isChildEntitiesAllowed();
        // Folders are renamed by their slash-suffixed ids. With name "/a" and newName "/b", the
        // ids "/a/" and "/b/" are used from here on.
        if (isFolder) {
            name = folderName;
            newName = appendSlash(newName);
        }

        m_productSecurityManager.renameControlledEntity("Location Intelligence.Named Resources", name, newName);

        // If the resource is being moved to a different container, the parent is registered if not yet registered,
        //  and the resource's parent is updated.
        String oldParent = appendSlash(JCRUtilities.getParentPath(name));
        String newParent = appendSlash(JCRUtilities.getParentPath(newName));
        // Trace: moving "/a/b/x" to "/a/x" gives oldParent "/a/b/" and newParent "/a/". "/a/b/"
        // starts with "/a/", so the new parent is an existing ancestor and nothing is registered.
        // Moving "/a/x" to "/c/d/x" registers "/c/" and "/d/" chains first.
        if (!oldParent.startsWith(newParent)) {
            // register new resource's parent and its parents if not yet registered
            registerParents(newName);
        }
        // A rename inside the same folder keeps the same parent and skips this call.
        if (!oldParent.equals(newParent)) {
            // update resource's parent
            m_productSecurityManager.updateParent("Location Intelligence.Named Resources", newName, newParent);
        }

        // Quoting makes characters such as "." or "$" in resource names match and replace
        // literally, not as regex syntax.
        String oldNamePattern = Pattern.quote(name);
        String newNameReplacement = Matcher.quoteReplacement(newName);

        if (isFolder) {
            // if folder being renamed, rename all its children
            for (ControlledEntity e : entities) {
                // The folder's own id is excluded because it was already renamed above.
                if (e.getId().startsWith(name) && !e.getId().equals(name)) {
                    String childName = e.getId();
                    // The child starts with the old name, so the first match is the leading
                    // prefix. For example "/a/t" becomes "/b/t" when "/a/" moves to "/b/".
                    String newChildName = childName.replaceFirst(oldNamePattern, newNameReplacement); // replace part of name before "/"
                    m_productSecurityManager.renameControlledEntity("Location Intelligence.Named Resources", childName, newChildName);
                }
            }
        }

        // rename dataset policy if exists
        entities = getEntities("Location Intelligence.Dataset.DML");
        for (ControlledEntity e : entities) {
            if (isFolder ? e.getId().startsWith(name) : e.getId().equals(name)) {
                String childName = e.getId();
                String newChildName = childName.replaceFirst(oldNamePattern, newNameReplacement); // replace part of name before "/"
                m_productSecurityManager.renameControlledEntity("Location Intelligence.Dataset.DML", childName, newChildName);
            }
        }
    }


    public static List<String> getSpatialRoles() {
        return SPATIAL_ROLES;
    }

    private void manageNamedResourceRegistration() {
        // Both sessions are closed in reverse order when the block exits. The admin session is
        // used so listings are not limited by the caller's access.
        try(Session session = Repository.login(); Session adminSession = JCRUtilities.impersonateAdmin(session)) {
            // register the root folder as a named resource
            registerSingleResource("/", NamedResourceType.FOLDER);

            // Get folders and named resources
            List<String> folders = adminSession.listResource("/", NamedResourceType.FOLDER.value(), true);
            List<String> namedResources = adminSession.listResource("/", NamedResourceType.NAMED_RESOURCE_ALL.value(), true);

            // Register resources found in repository
            registerNamedResources(NamedResourceType.FOLDER, folders, adminSession);
            // For the all-resources listing, each item's real node type is queried, so tables also
            // receive their DML entity.
            registerNamedResources(NamedResourceType.NAMED_RESOURCE_ALL, namedResources, adminSession);

            // Remove resources that are no longer in repository.
            ArrayList<String> allResources = new ArrayList<>(); // registered resources missing from repository must be unregistered
            // Everything not in this list is treated as gone from the repository and unregistered.
            allResources.add("/"); // don't want root to ever be unregistered
            //folders don't have the trailing "/" in Jackrabbit. Fix it before doing comparison
            allResources.addAll(folders.stream().map(this::appendSlash).collect(Collectors.toList()));
            allResources.addAll(namedResources);
            unregisterMissingNamedResources(allResources);
        } catch (Exception exp) {
            LOG.error("Failed to register resources - " + exp.getMessage());
        }
    }

    /**
     * All nodes are changed in the session and saved once at the end. If any node throws, the
     * exception skips save() and the log line.
     */
    private void updateMimeTypes() {
        try(Session session = Repository.login(); Session adminSession = JCRUtilities.impersonateAdmin(session)) {
            Iterator<String> namedResourceIter;
            List<String> namedResources = adminSession.listResource("/", NamedResourceType.NAMED_RESOURCE_ALL.value(), true);

            int index = 0;
            namedResourceIter = namedResources.iterator();
            while (namedResourceIter.hasNext()) {
                Node node = adminSession.getNode(namedResourceIter.next());
                JCRUtilities.setStringPropertyOnContentNode(node, "{http://www.jcp.org/jcr/1.0}mimeType", MIME_TYPE_APPLICATION_XML);
                index++;
            }
            adminSession.save();
            LOG.info("[" + index + "] named resources were updated to " + MIME_TYPE_APPLICATION_XML + " mime type ...");
        } catch (Exception ex) {
            LOG.error("Failed to update MIME type - " + ex.getMessage());
        }
    }

    /**
     * Loads every ACL below "/", rewrites it with AclUpgrader according to the stored version, and
     * merges the result back as grants.
     */
    private void upgradeAcl() {
        try {
            LIMMetadata globalMetadata = m_globalMetadataProvider.getMetadata();
            String version = globalMetadata.getVersion();
            SpectrumAclStore aclStore = new SpectrumAclStore(m_productAclManager, m_productSecurityManager);
            Map<String, Acl> acls = aclStore.getAcls("/");
            AclUpgrader.upgrade(acls, version);
            aclStore.mergeGrantAcls(acls);
            // The version is updated to the current version of the LIM (SDK) build.
            globalMetadata.setVersion(VersionInfo.getImplementationVersion(AclResource.class));
            m_globalMetadataProvider.saveMetadata(globalMetadata);
            LOG.info("ACLs were upgraded to version {}.", globalMetadata.getVersion());
        } catch (Exception ex) {
            LOG.error("Failed to upgrade ACLs - " + ex.getMessage(), ex);
        }
    }

    /**
     * Only the feature configuration file is sampled, and its content node's MIME type decides for
     * every named resource. Any failure, such as a missing file, node or property, yields false.
     */
    private boolean shouldUpdateMimeType() {
        boolean shouldUpdateMimeType = false;

        try (Session session = Repository.login(); Session adminSession = JCRUtilities.impersonateAdmin(session)) {  // avoid guest user who cannot access parent check:
            RemoteJavaProperties.getInstance();
            Node node = adminSession.getNode(RemoteJavaProperties.getFeatureConfigFile());
            Property mimeTypeProperty = JCRUtilities.getProperty("{http://www.jcp.org/jcr/1.0}mimeType", node.getNode("{http://www.jcp.org/jcr/1.0}content"));
            if (mimeTypeProperty.getString().equalsIgnoreCase(MIME_TYPE_TEXT_XML)) {
                shouldUpdateMimeType = true;
            }

        } catch (Exception ex) {
            LOG.error("Failed to check if MIME type should be updated - " + ex.getMessage());
        }
        return (shouldUpdateMimeType);
    }

    /**
     * Only the literal version "Unknown" triggers an upgrade. A missing provider or a failed
     * metadata read both give false.
     */
    private boolean shouldUpgradeAcl() {
        if (m_globalMetadataProvider == null) {
            LOG.warn("Metadata Provider was not found. Skip ACL upgrading.");
            return false;
        }

        try {
            LIMMetadata globalMetadata = m_globalMetadataProvider.getMetadata();
            String version = globalMetadata.getVersion();
            LOG.debug("LIM Metadata Version: {}", version);

            return ("Unknown".equals(version));
        } catch (Exception exp) {
            LOG.error("Failed to access Metadata Provider - " + exp.getMessage());
        }

        return false;
    }


    /**
     * Un-registers any a named resources are not found in the resources list param.
     *
     * @param knownResources collection of valid named resources.
     */
    @SystemMethod
    private void unregisterMissingNamedResources(List<String> knownResources) {
        try {
            Collection<ControlledEntity> namedResourceEntities = getEntities("Location Intelligence.Named Resources");
            List<String> entityPaths = namedResourceEntities.stream().map(ControlledEntity::getId).collect(Collectors.toList());
            // What remains are registered ids with no matching repository path. Folder ids compare
            // with their trailing slash because the caller adds it.
            entityPaths.removeAll(knownResources);

            // It is important to unregister resources from deep into the tree
            // Example: folder1/folder1 and folder1/folder1/folder2.
            // If the first folder is unregistered first it also removes all of its subfolders and then there
            // will be a mess with unregistering the inner-most one.
            // So it's important to unregister resources from the list sorted in the opposite order
            Collections.sort(entityPaths);
            Collections.reverse(entityPaths);

            Collection<ControlledEntity> namedDatasetEntities = getEntities("Location Intelligence.Dataset.DML");

            int index = 0;
            for (String entityPath : entityPaths) {
                try {
                    // Uses the snapshots taken above, so entities already deleted through a parent
                    // folder are still found in them and deleted again. Each path's failure is
                    // logged and the loop goes on; index counts only successes.
                    unregisterNamedResource(entityPath, namedResourceEntities, namedDatasetEntities);
                    index++;
                } catch (Throwable exp) {
                    LOG.error("Failed to unregister named resource - " + entityPath, exp);
                }
            }

            //Check if datasets with the missing names exist
            List<String> entityDatasetPaths = namedDatasetEntities.stream().map(ControlledEntity::getId).collect(Collectors.toList());
            entityDatasetPaths.removeAll(knownResources);
            entityDatasetPaths.removeAll(entityPaths);
            if (!entityDatasetPaths.isEmpty()) {
                for (String entityPath : entityDatasetPaths) {
                    try {
                        unregisterNamedResource(entityPath);
                        LOG.warn("Unregistered " + entityPath + "[Dataset].");
                    } catch (Throwable exp) {
                        LOG.error("Failed to unregister named resource [Dataset] - " + entityPath, exp);
                    }
                }
            }

            LOG.info("[" + index + "] named resources were unregistered.");
        } catch (Exception exp) {
            LOG.error("Failed to unregister resources - " + exp.getMessage());
        }
    }

    @Override
    public void registerNamedResource(String resource, String type) {
        // The type string must be one that NamedResourceType.fromValue accepts. Parents are
        // registered first so the resource's parent entity exists when it is created.
        NamedResourceType resourceType = NamedResourceType.fromValue(type);
        registerParents(resource);
        registerSingleResource(resource, resourceType);
    }


    /**
     * Registers a resource as an entity.
     *
     * @param namedResourceType the resource type.
     * @param resources         collection of resources to register.
     * @param session           repository session with admin access.
     */
    private void registerNamedResources(NamedResourceType namedResourceType, List<String> resources, Session session) {
        // Only the NAMED_RESOURCE_ALL pass queries each node for its real type. Folders take the
        // given type directly.
        boolean checkType = NamedResourceType.NAMED_RESOURCE_ALL.equals(namedResourceType);
        NamedResourceType type;

        int index = 0;
        for (String resource : resources) {
            try {
                if (checkType) {
                    type = queryResourceType(resource, session);
                } else {
                    type = namedResourceType;
                }
                registerSingleResource(resource, type);
                index++;
            } catch (Throwable exp) {
                LOG.error("RegisterNamedResource - " + resource, exp);
            }
        }

        LOG.info("[" + index + "] named resources of type [" + namedResourceType + "] were registered.");
    }

    private NamedResourceType queryResourceType(String path, Session session) throws RepositoryException {
        Node node = session.getNode(path);
        // The node's primary type name, such as the folder or table node type, is mapped back to
        // the enum. This assumes each such name has a matching NamedResourceType value.
        return NamedResourceType.fromValue(node.getPrimaryNodeType().getName());
    }

    private String appendSlash(String value) {
        // null stays null and "/" stays "/". "/a" becomes "/a/".
        return (value == null || value.endsWith("/")) ? value : value + '/';
    }

    @SystemMethod
    private boolean shouldRegisterParentRelationships() {
        // A failed fetch returns an empty collection here, which counts as nothing to upgrade.
        Collection<ControlledEntity> entities = getEntities("Location Intelligence.Named Resources");
        // With no entities at all, there is nothing older to convert.
        // manageNamedResourceRegistration will create the tree with parents.
        if (entities.isEmpty()) { // no entities registered
            return false;
        }
        for (ControlledEntity ce : entities) {
            if (ce.getId().equals("/")) {
                return false; // root is registered and is thus already upgraded
            }
        }
        // Entities exist but there is no root, so they were created without parent links and need
        // upgrading.
        return true;
    }

    @SystemMethod
    private void upgradeRegisterParentRelationships() {
        try(Session session = Repository.login(); Session adminSession = JCRUtilities.impersonateAdmin(session)) {
            // Upgrade to tree structure by adding parent relationships to all named resources
            registerParents(adminSession, NamedResourceType.FOLDER.value());
            registerParents(adminSession, NamedResourceType.NAMED_RESOURCE_ALL.value());
        } catch (Exception exp) {
            LOG.error("UpgradeNamedResource - Failed to upgrade resources - " + exp.getMessage());
        }
    }


    private void registerParents(Session session, String type) {
        // perform upgrade on all named resources
        List<String> resources = session.listResource("/", type, true);
        // Only the folder listing marks items as able to have children, which gives their ids a
        // trailing slash in registerParent.
        boolean canHaveChildren = type.equals(NamedResourceType.FOLDER.value());

        int index = 0;
        for (String resource : resources) {
            try {
                registerParent(resource, canHaveChildren);
                ++index;
            } catch (Throwable exp) {
                LOG.error("UpgradeNamedResource - " + resource + ": " + exp.getMessage());
            }
        }

        LOG.info("UpgradeNamedResource - [" + index + "] named resources of type [" + type + "] were upgraded.");
    }

    private void registerParent(String name, boolean canHaveChildren) {
        String parent = JCRUtilities.getParentPath(name);
        if (canHaveChildren) {
            name = appendSlash(name);
        }
        parent = appendSlash(parent);

        try {
            // Links an existing entity to its parent without creating either. A failure, for
            // example when an entity is absent, is logged at debug and ignored, and the "upgraded"
            // message is still logged.
            m_productSecurityManager.updateParent("Location Intelligence.Named Resources", name, parent);
        } catch (Exception ignore) {
            LOG.debug("UpgradeNamedResource - " + ignore.getMessage());
        }

        LOG.debug("UpgradeNamedResource - " + name + " upgraded");
    }

    @SystemMethod
    private boolean shouldApplyEditorRole() {
        // Editor role must be applied to datasets if
        //  1. spatial-admin role had previous existed but editor role does not exist
        //  2. The spatial-admin role must already exist
        return m_preExistingRoles.contains(ROLE_SPATIAL_ADMIN) && !m_preExistingRoles.contains(ROLE_SPATIAL_DATASET_EDITOR);
    }

    @SystemMethod
    private void upgradeApplyEditorRole() {
        // Upgrade step:
        //  Find each user who has read permission over a dataset
        //  If that user is not administrator, add them to the dataset-editor role
        List<AccountInfo> userInfoList = m_productSecurityManager.listUsers();

        // build a list of accounts to check for having the dataset select permission
        List<String> accountsToCheck = new ArrayList<>();
        for (AccountInfo userAccountInfo : userInfoList) {
            String username = userAccountInfo.getUsername();
            try {
                Set<String> roles = m_productSecurityManager.listUserRoles(username);
                // Admins and superusers already hold DML rights, so they are skipped. A user whose
                // roles can't be listed is also left out.
                if (roles.contains(ROLE_SPATIAL_ADMIN) || roles.contains("superuser")) {
                    continue;
                }
                accountsToCheck.add(username);
            } catch (ProductSecurityException e) {
                LOG.error("UpgradeApplyEditorRole - Error checking roles for user '" + username + "'", e);
            }
        }

        // build a list of the accounts to add the security role to
        List<String> accountsToUpdate = checkUsersForDatasetResourceViewPermission(accountsToCheck);
        for (String username : accountsToUpdate) {
            try {
                // The user's current roles are copied and the editor role is added, so
                // setUserRoles keeps existing roles. Adding to a HashSet ignores a role the user
                // already has.
                HashSet<String> roles = new HashSet<>(m_productSecurityManager.listUserRoles(username));
                roles.add(ROLE_SPATIAL_DATASET_EDITOR);
                m_productSecurityManager.setUserRoles(username, roles);
            } catch (ProductSecurityException e) {
                LOG.error("UpgradeApplyEditorRole - Error adding editor role for user '" + username + "'", e);
            }
        }
    }


    /**
     * Iterate through all tables and return the list of users who have select access to one or more tables
     *
     * @param users the list of users to test
     * @return the list of users who have select access to any table in the repository.
     */
    private List<String> checkUsersForDatasetResourceViewPermission(List<String> users) {
        // find tables
        // for every user, check each table's permission for read access (show at least one table available)

        try (Session session = Repository.login(); Session adminSession = JCRUtilities.impersonateAdmin(session)) {
            // lookup all the tables in the repository
            List<String> tables = adminSession.listResource("/", NamedResourceType.NAMED_TABLE.value(), true);

            // iterate over every user and test if any of the tables in the repository has select access by the user
            int readMask = ProductSecurityPermission.READ.getMask();
            // A user passes as soon as any one table grants read, so anyMatch stops checking
            // further tables.
            return users.stream().filter(user ->
                    tables.stream().anyMatch((String table) -> {
                        try {
                            int actualMask = m_productAclManager.getPermissions(user, true, "Location Intelligence.Named Resources", table);
                            // test if the current value of the permission mask has the read bit set
                            return (actualMask & readMask) == readMask;
                        } catch (ProductSecurityException aclException) {
                            // A permission lookup error counts as no read access for that table.
                            return false;
                        }
                    })
            ).collect(Collectors.toList());
        } catch (Exception exp) {
            LOG.error("CheckUsersForDatasetResourceViewPermission - Unable to check table view permissions for users- " + exp.getMessage());
        }

        // Reached only after an exception, so a failed check means no user receives the editor
        // role.
        return Collections.emptyList();
    }


    /**
     * Failures give an empty collection, not an exception. Callers therefore treat an unreadable
     * entity store as having no entities.
     */
    private Collection<ControlledEntity> getEntities(String entityType) {
        try {
            return m_productAclManager.getEntities(entityType);
        } catch (ProductSecurityException exp) {
            LOG.error("Failed to get Entities - " + exp.getMessage());
        }
        return Collections.emptyList();
    }
}
