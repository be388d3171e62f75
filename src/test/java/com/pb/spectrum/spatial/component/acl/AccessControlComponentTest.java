package com.pb.spectrum.spatial.component.acl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.service.namedresource.acl.Acl;
import com.mapinfo.midev.service.namedresource.acl.AclEntry;
import com.mapinfo.midev.service.namedresource.acl.MergeResult;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.Resource;
import com.mapinfo.midev.table.TableStore;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.TestHost;
import com.pb.spectrum.spatial.component.acl.json.AclResponse;
import com.pb.spectrum.spatial.component.acl.json.FoldersRequest;
import com.pb.spectrum.spatial.component.acl.json.PermissionType;
import com.pb.spectrum.spatial.component.acl.json.RemoveAclResponse;
import com.pb.spectrum.spatial.component.acl.json.ResourceAcl;
import com.pb.spectrum.spatial.component.acl.json.ResourcePermissions;
import com.pb.spectrum.spatial.component.acl.json.ResourcesRequest;
import com.pb.spectrum.spatial.component.acl.json.RoleRequest;
import com.pb.spectrum.spatial.component.acl.json.TablesAclRequest;
import com.pb.spectrum.spatial.component.acl.json.UsersRolesRequest;
import com.pb.spectrum.spatial.component.namedresource.NamedResourceComponentAdapter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AccessControlComponentTest {
    private static final String NR = "Location Intelligence.Named Resources";
    private static final String DML = "Location Intelligence.Dataset.DML";

    private final AccessControlComponent acl = TestHost.bean("accessControlComponent", AccessControlComponent.class);
    private final NamedResourceComponentAdapter resources =
            TestHost.bean("namedResourceAdapter", NamedResourceComponentAdapter.class);
    private final SpatialSecurityManager security = TestHost.bean("spatialSecurityManager", SpatialSecurityManager.class);

    @AfterEach
    void logBackIn() {
        TestHost.loginAsAdmin();
    }

    @Test
    void currentUserPermissionsOnTablesAndFolders() {
        table("/j1/open/t");
        table("/j1/closed/t");
        user("j1user", "spatial-user");
        acl.addDatasetAcl(List.of("/j1/open/t"), List.of("j1user"), null,
                List.of(ProductSecurityPermission.EXECUTE, ProductSecurityPermission.WRITE));
        acl.addFolderAcl(List.of("/j1/open"), List.of("j1user"), null, false);

        TestHost.loginAs("j1user");
        assertEquals(Set.of(PermissionType.EXECUTE, PermissionType.MODIFY),
                Set.copyOf(acl.getDatasetPermissions("/j1/open/t").getPermissions()));
        assertEquals(List.of(PermissionType.EXECUTE), acl.getDatasetPermissions("/j1/closed/t").getPermissions());
        assertTrue(acl.listDatasetPermissions().stream().anyMatch(p -> p.getName().equals("/j1/open/t")));
        assertEquals(List.of(PermissionType.READ), acl.getFolderPermissions("/j1/open").getPermissions());
        Map<String, List<PermissionType>> folders = acl.listFolderPermissions().stream()
                .collect(Collectors.toMap(ResourcePermissions::getName, ResourcePermissions::getPermissions));
        assertEquals(List.of(PermissionType.READ), folders.get("/j1/open/"));
        assertFalse(folders.containsKey("/j1/closed/"), folders.toString());

        Set<Path> tables = new HashSet<>(Set.of(Path.of("/j1/open/t"), Path.of("/j1/closed/t")));
        TestHost.bean("spatialProductSecurityManager", ProductSecurityManager.class)
                .filterCollection(tables, DML, ProductSecurityPermission.WRITE, Object::toString);
        assertEquals(Set.of(Path.of("/j1/open/t")), tables);
    }

    @Test
    void grantRevokeAndReplaceTableAndFolderAcls() {
        table("/j2/t");
        user("j2user");
        user("j2role-holder", "j2role");
        AclResponse added = acl.addDatasetAcl(List.of("/j2/t"), List.of("j2user", "nobody"), List.of("j2role", "norole"),
                List.of(ProductSecurityPermission.EXECUTE, ProductSecurityPermission.CREATE));
        assertEquals(List.of("nobody"), added.getMissingUsers());
        assertEquals(List.of("norole"), added.getMissingRoles());
        assertEquals(List.of("j2user"), added.getUsers());
        assertEquals(List.of("j2role"), added.getRoles());
        assertEquals(Set.of(PermissionType.EXECUTE, PermissionType.CREATE), tablePermissionsOf("/j2/t", "j2user"));

        acl.removeDatasetAcl(List.of("/j2/t"), List.of("j2user"), null, List.of(ProductSecurityPermission.CREATE));
        assertEquals(Set.of(PermissionType.EXECUTE), tablePermissionsOf("/j2/t", "j2user"));

        TablesAclRequest replace = new TablesAclRequest();
        replace.setResources(List.of("/j2/t"));
        replace.setUsers(List.of("j2user"));
        replace.setPermissions(List.of("MODIFY", "DELETE"));
        acl.setDatasetAcl(List.of(replace));
        assertEquals(Set.of(PermissionType.EXECUTE, PermissionType.MODIFY, PermissionType.DELETE),
                tablePermissionsOf("/j2/t", "j2user"));

        acl.addFolderAcl(List.of("/j2"), List.of("j2user"), null, true);
        TestHost.loginAs("j2user");
        assertEquals(Set.of(PermissionType.READ, PermissionType.WRITE),
                Set.copyOf(acl.getFolderPermissions("/j2").getPermissions()));
        TestHost.loginAsAdmin();
        acl.removeFolderAcl(List.of("/j2"), List.of("j2user"), null, false);
        TestHost.loginAs("j2user");
        assertEquals(List.of(PermissionType.READ), acl.getFolderPermissions("/j2").getPermissions());
    }

    @Test
    void grantAndRevokeRenderingResourcesWithWhatTheyReference() {
        table("/j2r/t");
        add("/j2r/layer", "NamedFeatureLayer", "/j2r/t");
        add("/j2r/map", "NamedMap", "/j2r/layer");
        user("j2r-holder", "j2rrole");

        AclResponse added = acl.addResourceAcl(List.of("/j2r/map"), null, List.of("j2rrole"), true);
        assertEquals(Set.of("/j2r/map", "/j2r/layer", "/j2r/t"), Set.copyOf(added.getResources()));
        TestHost.loginAs("j2r-holder");
        assertEquals(List.of(PermissionType.EXECUTE), acl.getDatasetPermissions("/j2r/t").getPermissions());
        TestHost.loginAsAdmin();

        RemoveAclResponse removed = acl.removeResourcesAcl(new ArrayList<>(List.of("/j2r/map")), null,
                List.of("j2rrole"), true);
        assertEquals("j2rrole", removed.getRoles().get(0).getName());
        assertEquals(Set.of("/j2r/map", "/j2r/layer", "/j2r/t"), Set.copyOf(removed.getRoles().get(0).getResources()));
        TestHost.loginAs("j2r-holder");
        assertEquals(List.of(), acl.getDatasetPermissions("/j2r/t").getPermissions());
    }

    @Test
    void listsAclsByResourceFolderUserAndRole() {
        table("/j3/t");
        user("j3user");
        user("j3holder", "j3role");
        acl.addDatasetAcl(List.of("/j3/t"), List.of("j3user"), null, List.of(ProductSecurityPermission.DELETE));
        acl.addFolderAcl(List.of("/j3"), null, List.of("j3role"), true);

        ResourcesRequest byResource = new ResourcesRequest();
        byResource.setResources(List.of("/j3/t", "/j3/"));
        Map<String, ResourceAcl> acls = acl.listAclByResources(byResource).getResourceAclList().stream()
                .collect(Collectors.toMap(ResourceAcl::getName, a -> a));
        assertEquals("NamedTable", acls.get("/j3/t").getResourceType());
        assertEquals("j3user", acls.get("/j3/t").getUsers().get(0).getName());
        assertEquals(Set.of(PermissionType.EXECUTE, PermissionType.DELETE),
                Set.copyOf(acls.get("/j3/t").getUsers().get(0).getPermissions()));
        assertEquals("RepositoryFolder", acls.get("/j3/").getResourceType());
        assertEquals("j3role", acls.get("/j3/").getRoles().get(0).getName());

        FoldersRequest byFolder = new FoldersRequest();
        byFolder.setResources(List.of("/j3"));
        Set<String> listed = acl.listAclByFolders(byFolder).getResourceAclList().stream().map(ResourceAcl::getName)
                .collect(Collectors.toSet());
        assertEquals(Set.of("/j3/", "/j3/t"), listed);

        UsersRolesRequest bySid = new UsersRolesRequest();
        bySid.setUsers(List.of("j3user"));
        bySid.setRoles(List.of("j3role"));
        var usersRoles = acl.listAclByUsersRoles(bySid).getUsersRolesAclList().get(0);
        assertEquals("/j3/t", usersRoles.getUsersACL().get(0).getResources().get(0).getName());
        assertEquals("/j3/", usersRoles.getRolesACL().get(0).getResources().get(0).getName());
    }

    @Test
    void listsAclsOnlyOfResourcesInFoldersTheCallerMayRead() throws Exception {
        table("/j8top");
        table("/j8/secret/t");
        user("j8sub", "spatial-sub-admin");
        TestHost.host().getSecurityManager().setPermissions("j8sub", true, List.of(
                new Ace(NR, "/", ProductSecurityPermission.READ.getMask(), 0),
                new Ace(NR, "/j8/secret/", 0, ProductSecurityPermission.READ.getMask())));
        TestHost.loginAs("j8sub");
        ResourcesRequest request = new ResourcesRequest();
        request.setResources(List.of("/j8top", "/j8/secret/t"));
        Map<String, ResourceAcl> acls = acl.listAclByResources(request).getResourceAclList().stream()
                .collect(Collectors.toMap(ResourceAcl::getName, a -> a));
        assertNull(acls.get("/j8top").getError());
        assertEquals("Access denied - [/j8/secret/] [READ].", acls.get("/j8/secret/t").getError());
    }

    @Test
    void createsUsersAndRolesAndChangesTheRolesOfUsers() throws Exception {
        RoleRequest role = new RoleRequest();
        role.setName("j4role");
        role.setNamedResourcePermissions(List.of("READ"));
        role.setDatasetPermissions(List.of("INSERT"));
        acl.addRole(role);
        acl.addUser("j4user", "secret", "A user", "j4@example.com", List.of("j4role"));
        acl.addRolesToUsers(List.of("j4user"), List.of("spatial-user"));
        assertEquals(Set.of("j4role", "spatial-user"), Set.copyOf(resources.listRoles(List.of("j4user")).get("j4user")));
        table("/j4/t");

        TestHost.host().getSecurityManager().login("j4user", "secret");
        assertEquals(Set.of(PermissionType.EXECUTE, PermissionType.CREATE),
                Set.copyOf(acl.getDatasetPermissions("/j4/t").getPermissions()));
        TestHost.loginAsAdmin();
        acl.removeRolesFromUsers(List.of("j4user"), List.of("j4role", "spatial-user"));
        assertEquals(List.of("user"), resources.listRoles(List.of("j4user")).get("j4user"));
    }

    @Test
    void exportsAndImportsAcls() {
        table("/j6/t");
        user("j6user");
        acl.addDatasetAcl(List.of("/j6/t"), List.of("j6user"), null, List.of(ProductSecurityPermission.WRITE));
        Map<String, Acl> exported = resources.getAcls("/j6");
        assertEquals(Set.of(DML, NR), exported.get("/j6/t").getEntries().stream().map(AclEntry::getTypeName)
                .collect(Collectors.toSet()));

        Map<String, Acl> imported = new HashMap<>();
        Acl old = new Acl();
        old.addEntry(new AclEntry("j6user", true, NR, ProductSecurityPermission.READ.getMask(), 0));
        old.addEntry(new AclEntry("j6user", true, DML, ProductSecurityPermission.DELETE.getMask(),
                ProductSecurityPermission.CREATE.getMask()));
        old.addEntry(new AclEntry("ghost", true, DML, ProductSecurityPermission.DELETE.getMask(), 0));
        imported.put("/j6/t", old);
        MergeResult result = resources.mergeAcls(imported, "Unknown");
        assertEquals(List.of("ghost"), List.copyOf(result.getMissingUsers()));
        assertEquals(Set.of(PermissionType.EXECUTE, PermissionType.MODIFY, PermissionType.DELETE),
                tablePermissionsOf("/j6/t", "j6user"));
    }

    @Test
    void refusesNonAdministratorsAndReadOnlyRoles() {
        table("/jerr/t");
        TestHost.loginAs("jerr-user", "spatial-user");
        assertThrows(AccessDeniedException.class,
                () -> acl.addDatasetAcl(List.of("/jerr/t"), List.of("jerr-user"), null, List.of()));
        assertThrows(AccessDeniedException.class, () -> acl.addUser("x", "x", null, null, List.of()));
        TestHost.loginAs("jerr-sub", "spatial-sub-admin");
        assertThrows(AccessDeniedException.class, () -> acl.addFolderAcl(List.of("/jerr"), List.of("jerr-user"), null, true));
        TestHost.loginAs("jerr-spatial-admin", "spatial-admin");
        assertThrows(AccessDeniedException.class, () -> acl.addRolesToUsers(List.of("jerr-user"), List.of("admin")));
        TestHost.loginAsAdmin();
        assertThrows(IllegalArgumentException.class, () -> acl.addDatasetAcl(List.of("/jerr/t"), null,
                List.of("spatial-user"), List.of(ProductSecurityPermission.EXECUTE)));
    }

    @Test
    void reportsResourcesThatDoNotExistAsErrorEntries() {
        table("/jmiss/t");
        user("jmiss-user");
        Acl gone = new Acl();
        gone.addEntry(new AclEntry("jmiss-user", true, NR, ProductSecurityPermission.EXECUTE.getMask(), 0));
        resources.mergeAcls(Map.of("/jmiss/gone", gone, "/jmiss/t", gone), "2024.1");

        ResourcesRequest request = new ResourcesRequest();
        request.setResources(List.of("/jmiss/gone"));
        ResourceAcl missing = acl.listAclByResources(request).getResourceAclList().get(0);
        assertEquals("/jmiss/gone", missing.getName());
        assertNull(missing.getUsers());
        assertTrue(missing.getError() != null);
        assertTrue(acl.listDatasetPermissions(List.of("/jmiss/gone", "/")).stream().allMatch(p -> p.getError() != null));
        assertTrue(acl.listFolderPermissions(List.of("/jmiss/none")).get(0).getError() != null);

        UsersRolesRequest bySid = new UsersRolesRequest();
        bySid.setUsers(List.of("jmiss-user"));
        bySid.setRoles(List.of());
        assertEquals(List.of("/jmiss/t"), acl.listAclByUsersRoles(bySid).getUsersRolesAclList().get(0).getUsersACL()
                .get(0).getResources().stream().map(r -> r.getName()).collect(Collectors.toList()));
    }

    /** Creates the user with the roles. */
    private static void user(String name, String... roles) {
        TestHost.loginAs(name, roles);
        TestHost.loginAsAdmin();
    }

    private Set<PermissionType> tablePermissionsOf(String table, String user) {
        TestHost.loginAs(user);
        try {
            return Set.copyOf(acl.getDatasetPermissions(table).getPermissions());
        } finally {
            TestHost.loginAsAdmin();
        }
    }

    private static void table(String path) {
        TableStore.createTable(path, null, null, List.of(new AttributeDefinition("name", AttributeType.STRING, false)),
                null, List.of(Map.of("name", "a")));
        TestHost.bean("controlledEntityManager", ControlledEntityManager.class)
                .registerNamedResource(path, NamedResourceType.NAMED_TABLE.value());
    }

    private void add(String path, String kind, String reference) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) document.appendChild(document.createElementNS("http://www.mapinfo.com/mxp", kind));
            root.appendChild(document.createElementNS("http://www.mapinfo.com/mxp", "Source")).setTextContent(reference);
            AddNamedResourceRequest request = new AddNamedResourceRequest();
            request.setPath(path);
            request.setResource(new Resource());
            request.getResource().setAny(root);
            resources.addNamedResource(request, security.getAuthentication());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
