package com.pb.spectrum.spatial.component.namedresource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.namedresource.service.BrowseConnectionRequest;
import com.mapinfo.midev.namedresource.service.HarvestNodeResult;
import com.mapinfo.midev.namedresource.service.HarvestRequest;
import com.mapinfo.midev.namedresource.service.LocateDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceRequest;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceRequest;
import com.mapinfo.midev.namedresource.service.NamedResourceReference;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.SearchRequest;
import com.mapinfo.midev.namedresource.service.SymbolInfo;
import com.mapinfo.midev.namedresource.service.TestConnectionRequest;
import com.mapinfo.midev.namedresource.service.ValidationInfo;
import com.mapinfo.midev.namedresource.service.definition.FolderDefinition;
import com.mapinfo.midev.namedresource.service.definition.WFSNamespaceDefinition;
import com.mapinfo.midev.service.namedresource.DescriptionDetailType;
import com.mapinfo.midev.service.namedresource.DescriptionRequest;
import com.mapinfo.midev.service.namedresource.DescriptionResponse;
import com.mapinfo.midev.service.namedresource.FindDataSourceRequest;
import com.mapinfo.midev.service.namedresource.FolderDetails;
import com.mapinfo.midev.service.namedresource.Permission;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusRequest;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.NamedResource;
import com.mapinfo.midev.service.namedresource.v1.NamedResourceReferences;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.Resource;
import com.mapinfo.midev.service.namedresource.v1.ResourceType;
import com.mapinfo.midev.service.namedresource.v1.SearchNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencedInRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesRequest;
import com.mapinfo.midev.service.namedresource.v1.UpdateNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.UploadTableRequest;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.xml.XmlReader;
import com.pb.spectrum.api.security.ControlledEntity;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.TestHost;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;
import com.pb.spectrum.spatial.component.acl.RemoveAclResources;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class NamedResourceComponentAdapterTest {
    static final String RESOURCES = "Location Intelligence.Named Resources";
    private final NamedResourceComponentAdapter adapter =
            TestHost.bean("namedResourceAdapter", NamedResourceComponentAdapter.class);

    @AfterEach
    void logBackIn() {
        TestHost.loginAsAdmin();
    }

    static Element xml(String root, String content) {
        return XmlReader.parse(("<" + root + " xmlns=\"http://www.mapinfo.com/mxp\">" + content + "</" + root + ">")
                .getBytes(StandardCharsets.UTF_8));
    }

    static Resource resource(String root, String content) {
        Resource resource = new Resource();
        resource.setAny(xml(root, content));
        return resource;
    }

    static void add(NamedResourceComponentAdapter adapter, String path, String root, String content)
            throws ServiceException {
        AddNamedResourceRequest request = new AddNamedResourceRequest();
        request.setPath(path);
        request.setResource(resource(root, content));
        assertTrue(adapter.addNamedResource(request).isStatus());
    }

    private void add(String path, String root, String content) throws ServiceException {
        add(adapter, path, root, content);
    }

    /** A map referencing a layer referencing a table, all under the folder. */
    static void map(NamedResourceComponentAdapter adapter, String folder, String tableFolder) throws ServiceException {
        add(adapter, tableFolder + "/table", "NamedDataSourceDefinition", "<DataSourceDefinitionSet>"
                + "<TABFileDataSourceDefinition id=\"t\"><FileName>/data/t.tab</FileName></TABFileDataSourceDefinition>"
                + "</DataSourceDefinitionSet>");
        add(adapter, folder + "/layer", "NamedFeatureLayer", "<Table resourceID=\"" + tableFolder + "/table\"/>");
        add(adapter, folder + "/map", "NamedMap", "<Layer resourceID=\"" + folder + "/layer\"/>");
    }

    private ReadNamedResourceResponse read(String path) throws ServiceException {
        ReadNamedResourceRequest request = new ReadNamedResourceRequest();
        request.setPath(path);
        return adapter.readNamedResource(request);
    }

    static Map<String, String> entities() {
        return TestHost.host().getSecurityManager().getEntities(RESOURCES).stream()
                .collect(Collectors.toMap(ControlledEntity::getId, entity -> String.valueOf(entity.getParent())));
    }

    /** Logs in a spatial-sub-admin holding the permissions on one folder. */
    private static void loginAsSubAdmin(String user, String folder, ProductSecurityPermission... permissions)
            throws Exception {
        TestHost.loginAs(user, "spatial-sub-admin");
        TestHost.host().getSecurityManager().setPermissions(user, true, RESOURCES, folder,
                ProductSecurityPermission.convert(permissions));
    }

    @Test
    void addsAndUpdatesAResourceAndRegistersIt() throws Exception {
        adapter.addNamedResource("/add", new FolderDefinition());
        add("/add/style", "NamedPointStyle", "<Color>red</Color>");
        assertEquals("/add/", entities().get("/add/style"));
        assertEquals("/", entities().get("/add/"));

        UpdateNamedResourceRequest update = new UpdateNamedResourceRequest();
        update.setPath("/add/style");
        update.setResource(resource("NamedPointStyle", "<Color>blue</Color>"));
        assertTrue(adapter.updateNamedResource(update).isStatus());
        assertEquals("blue", read("/add/style").getResource().getAny().getTextContent());
    }

    @Test
    void readsTheDefinitionBackThroughJaxb() throws Exception {
        add("/read/style", "NamedLineStyle", "<Width>3</Width>");
        ReadNamedResourceResponse response = read("/read/style");
        assertEquals(ResourceType.NAMED_LINE_STYLE, response.getResourceType());
        Element definition = response.getResource().getAny();
        assertEquals("NamedLineStyle", definition.getLocalName());
        assertEquals("3", definition.getTextContent());
    }

    @Test
    void listsAndSearchesOnlyWhatTheUserMayRead() throws Exception {
        add("/list/open/alpha", "NamedPointStyle", "");
        add("/list/open/beta", "NamedPointStyle", "");
        add("/list/closed/alpha", "NamedPointStyle", "");
        loginAsSubAdmin("lister", "/list/open/", ProductSecurityPermission.READ);

        ListNamedResourceRequest list = new ListNamedResourceRequest();
        list.setPath("/list");
        assertEquals(List.of("/list/open/alpha", "/list/open/beta"), paths(adapter.listNamedResources(list)
                .getNamedResource()));

        SearchNamedResourceRequest search = new SearchNamedResourceRequest();
        search.setPath("/list");
        search.setPattern("al*");
        assertEquals(List.of("/list/open/alpha"), paths(adapter.searchNamedResources(search).getNamedResource()));

        SearchRequest pathSearch = new SearchRequest();
        pathSearch.setPath("/list");
        pathSearch.setQuery("ALP");
        assertEquals(List.of("/list/open/alpha"), adapter.search(pathSearch).getPathList());
    }

    private static List<String> paths(List<NamedResource> resources) {
        return resources.stream().map(NamedResource::getPath).sorted().collect(Collectors.toList());
    }

    @Test
    void prunesReferencesToReadablePathsAndCollectsThemForAccessControl() throws Exception {
        map(adapter, "/refs/open", "/refs/hidden");
        add("/refs/hidden/map", "NamedMap", "<Layer resourceID=\"/refs/open/layer\"/>");
        SearchReferencesRequest forAcl = new SearchReferencesRequest();
        forAcl.getNamedResourcePath().add("/refs/open/map");
        assertEquals(List.of("/refs/open/layer", "/refs/hidden/table"), adapter.searchReferencesAdmin(forAcl, true));
        assertEquals(List.of("/refs/open/layer"), adapter.searchReferencesAdmin(forAcl, false));
        RemoveAclResources forRemoval = adapter.getReferencedResourcesForRemoveAcl(new ArrayList<>(List.of(
                "/refs/open/map")), true, TestHost.bean("spatialSecurityManager", SpatialSecurityManager.class)
                .getAuthentication());
        assertEquals(Set.of("/refs/hidden/table"), forRemoval.getDatasetCandidateResources().get("/refs/open/map"));
        assertEquals(Set.of("/refs/open/map", "/refs/hidden/map"), forRemoval.getLayerReferencedIns()
                .get("/refs/open/layer"));

        loginAsSubAdmin("referrer", "/refs/open/", ProductSecurityPermission.READ);
        SearchReferencesRequest references = new SearchReferencesRequest();
        references.setSearchPath("/refs/open/");
        references.getNamedResourcePath().add("map");
        NamedResourceReferences map = adapter.searchReferences(references).getNamedResource().get(0);
        NamedResourceReferences layer = map.getReferences().getNamedResource().get(0);
        assertEquals("/refs/open/layer", layer.getPath());
        assertEquals(null, layer.getReferences());

        SearchReferencedInRequest referencedIn = new SearchReferencedInRequest();
        referencedIn.getNamedResourcePath().add("/refs/open/layer");
        List<NamedResourceReference> in = adapter.searchReferencedInREST(referencedIn).get(0).getNamedResourceReferences();
        assertEquals(List.of("/refs/open/map"), in.stream().map(NamedResourceReference::getPath)
                .collect(Collectors.toList()));
    }

    @Test
    void restFrontSearchesReferencesInTheFoldersASubAdministratorMayRead() throws Exception {
        map(adapter, "/atlas", "/atlas");
        map(adapter, "/atlasClosed", "/atlasClosed");
        loginAsSubAdmin("atlasReader", "/atlas/", ProductSecurityPermission.READ);
        com.mapinfo.midev.service.namedresource.rest.v1.RESTNamedResourceService rest =
                new com.mapinfo.midev.service.namedresource.rest.v1.RESTNamedResourceService(adapter, null);
        String references = (String) rest.searchReferences("atlas/map").getEntity();
        assertTrue(references.contains("\"/atlas/layer\"") && references.contains("\"/atlas/table\""), references);
        String referencedIn = (String) rest.searchReferencedIn("atlas/table").getEntity();
        assertTrue(referencedIn.contains("\"/atlas/layer\"") && referencedIn.contains("\"/atlas/map\""), referencedIn);
        assertThrows(AccessDeniedException.class, () -> rest.searchReferences("atlasClosed/map"));
        assertThrows(AccessDeniedException.class, () -> rest.searchReferencedIn("atlasClosed/table"));
    }

    @Test
    void describesWithThePermissionsOfTheUser() throws Exception {
        add("/describe/open/style", "NamedPointStyle", "<Color>green</Color>");
        add("/describe/secret/style", "NamedPointStyle", "");
        assertEquals(List.of(Permission.ALL), adapter.describe(new DescriptionRequest("/describe/secret/style", null,
                DescriptionDetailType.MINIMAL, false, false, false)).getPermissions());

        loginAsSubAdmin("describer", "/describe/open/", ProductSecurityPermission.READ,
                ProductSecurityPermission.WRITE);
        DescriptionResponse style = adapter.describe(new DescriptionRequest("/describe/open/style", null,
                DescriptionDetailType.MINIMAL, true, false, false));
        assertEquals(NamedResourceType.NAMED_POINT_STYLE, style.getType());
        assertEquals(List.of(Permission.READ, Permission.MODIFY), style.getPermissions());
        assertTrue(style.getDefinition().contains("green"));

        DescriptionResponse folder = adapter.describe(new DescriptionRequest("/describe", null,
                DescriptionDetailType.FULL, false, false, false));
        assertEquals(List.of("/describe/open"), ((FolderDetails) folder.getDetails()).getContent().stream()
                .map(DescriptionResponse::getName).collect(Collectors.toList()));
    }

    @Test
    void movesRenamesAndDeletesWithTheirRegisteredEntities() throws Exception {
        for (String name : List.of("one", "two", "three", "four")) {
            add("/move/from/" + name, "NamedPointStyle", "<Name>" + name + "</Name>");
        }
        adapter.addNamedResource("/move/to", new FolderDefinition());
        assertTrue(adapter.moveNamedResource("/move/from/one", "/move/to/one", false).isMoved());
        adapter.rename("/move/to/one", "uno", false);
        MoveNamedResourceRequest move = new MoveNamedResourceRequest();
        move.setOriginalPath("/move/from/two");
        move.setTargetPath("/move/to/two");
        assertTrue(adapter.moveNamedResources(new ArrayList<>(List.of(move))).get(0).getResult().isMoved());
        assertEquals("one", read("/move/to/uno").getResource().getAny().getTextContent());
        assertEquals("/move/to/", entities().get("/move/to/uno"));
        assertEquals("/move/to/", entities().get("/move/to/two"));
        assertFalse(entities().containsKey("/move/from/one"));

        assertTrue(adapter.deleteNamedResource(deletion("/move/from/three")).isStatus());
        assertTrue(adapter.deleteNamedResources(new ArrayList<>(List.of(deletion("/move/from/four"),
                deletion("/move/to")))).stream().allMatch(result -> result.getResult().isStatus()));
        assertFalse(adapter.isFolder("/move/to"));
        assertEquals(List.of("/move/", "/move/from/"), entities().keySet().stream()
                .filter(id -> id.startsWith("/move/")).sorted().collect(Collectors.toList()));
    }

    private static DeleteNamedResourceRequest deletion(String path) {
        DeleteNamedResourceRequest request = new DeleteNamedResourceRequest();
        request.setPath(path);
        return request;
    }

    @Test
    void uploadsATableWithItsStatusAndImportsAWorkspace() throws Exception {
        TableStore.createTable("/upload/source", null, null, List.of(new AttributeDefinition("NAME", AttributeType.STRING,
                false)), null, List.of(Map.of("NAME", "Leeds"), Map.of("NAME", "York")));
        UploadTableRequest upload = new UploadTableRequest();
        upload.setSourcePath("/upload/source");
        upload.setNamedTablePath("/upload/copy");
        GetUploadTableStatusRequest status = new GetUploadTableStatusRequest();
        status.setRequestId(adapter.uploadTable(upload).getRequestId());
        assertEquals(2, adapter.getUploadTableStatus(status).getRowCount());
        ICursor copy = TableStore.select("SELECT NAME FROM \"/upload/copy\" ORDER BY NAME", null, null);
        assertEquals("Leeds", copy.next().getValue("NAME"));
        assertEquals("York", copy.next().getValue("NAME"));
        copy.dispose();

        String workspace = "<Workspace xmlns=\"http://www.mapinfo.com/mxp\"><DataSourceDefinitionSet>"
                + "<TABFileDataSourceDefinition id=\"roads_1\"><FileName>/data/roads.tab</FileName>"
                + "</TABFileDataSourceDefinition></DataSourceDefinitionSet></Workspace>";
        Map<String, NamedResourceType> created = adapter.importMapInfoWorkspace(workspace, "/import/map", null, null)
                .getCreatedResources();
        assertEquals(Map.of("/import/roads", NamedResourceType.NAMED_TABLE, "/import/map",
                NamedResourceType.NAMED_MAP_AND_VIEW), created);
        assertEquals("/import/", entities().get("/import/roads"));
        assertEquals("/import/", entities().get("/import/map"));
        SearchReferencesRequest references = new SearchReferencesRequest();
        references.getNamedResourcePath().add("/import/map");
        assertEquals(List.of("/import/roads"), adapter.searchReferencesAdmin(references, true));
    }

    @Test
    void testsBrowsesAndHarvestsConnectionsAndFindsTheirDataSources() throws Exception {
        String url = "jdbc:h2:mem:namedresource;DB_CLOSE_DELAY=-1";
        try (Connection database = DriverManager.getConnection(url); Statement sql = database.createStatement()) {
            sql.execute("CREATE TABLE CITY (ID INT PRIMARY KEY, NAME VARCHAR(40))");
        }
        for (String name : List.of("db", "copy")) {
            add("/conn/" + name, "NamedConnection", "<DBConnection><ConnectionName>" + name + "</ConnectionName>"
                    + "<JDBCDriverParameters><JDBCUrl>" + url + "</JDBCUrl></JDBCDriverParameters></DBConnection>");
        }
        TestConnectionRequest test = new TestConnectionRequest();
        test.setConnectionPath("/conn/db");
        adapter.testConnection(test);
        BrowseConnectionRequest browse = new BrowseConnectionRequest();
        browse.setConnectionPath("/conn/db");
        assertEquals("CITY", adapter.browseConnection(browse).getChildren().get(0).getChildren().get(0).getName());

        HarvestRequest harvest = new HarvestRequest();
        harvest.setConnectionPath("/conn/db");
        harvest.setRepositoryOutputFolder("/conn/tables");
        HarvestNodeResult city = adapter.harvest(harvest).getHarvestNodeResults().get(0);
        assertEquals("/conn/tables/CITY", city.getRepositoryPath());
        assertTrue(city.isCreated());
        assertEquals("/conn/tables/", entities().get("/conn/tables/CITY"));

        LocateDataSourceRequest locate = new LocateDataSourceRequest();
        locate.setNamedConnectionPath("/conn/db");
        assertEquals(List.of("/conn/tables/CITY"), adapter.locateDataSources(locate).getNamedTables());
        LocateDatabaseDataSourceRequest locateDatabase = new LocateDatabaseDataSourceRequest();
        locateDatabase.setNamedConnectionPath("/conn/db");
        assertEquals(List.of("PUBLIC.CITY"), adapter.locateDatabaseDataSources(locateDatabase).getTables());
        FindDataSourceRequest find = new FindDataSourceRequest();
        find.setDataSource("city");
        assertEquals(List.of("/conn/tables/CITY"), adapter.findDataSources(new ArrayList<>(List.of(find))).get(0)
                .getNamedTables());
        assertEquals(List.of("/conn/tables/CITY"), adapter.findCompatibleTablesForConnection("/conn/copy"));
        assertEquals(List.of("/conn/copy"), adapter.findCompatibleConnectionsForDataSource("/conn/tables/CITY"));
        assertTrue(adapter.isFolderValidForDataSource("/conn/other", "/conn/tables/CITY"));
        assertFalse(adapter.isFolderValidForDataSource("/conn/tables", "/conn/tables/CITY"));

        assertTrue(adapter.updateTablesToUseConnection("/conn/copy", new ArrayList<>(List.of("/conn/tables/CITY")))
                .get(0).isUpdated());
        locate.setNamedConnectionPath("/conn/copy");
        assertEquals(List.of("/conn/tables/CITY"), adapter.locateDataSources(locate).getNamedTables());
    }

    @Test
    void answersFolderTypeAndNameQueriesAndValidatesQueriesAgainstReadableTables() throws Exception {
        add("/query/data/style", "NamedPointStyle", "");
        TableStore.createTable("/query/data/towns", null, null, List.of(new AttributeDefinition("NAME",
                AttributeType.STRING, false)), null, List.of(Map.of("NAME", "Ely")));
        assertTrue(adapter.isFolder("/query/data"));
        assertFalse(adapter.isFolder("/query/data/style"));
        assertEquals(Map.of("/query/data", true, "/query/data/style", false),
                adapter.areFolders(new ArrayList<>(List.of("/query/data", "/query/data/style"))));
        Map<String, Exception> valid = adapter.validateFolders(new ArrayList<>(List.of("/query/data", "/query/data/style")));
        assertEquals(null, valid.get("/query/data/"));
        assertTrue(valid.get("/query/data/style") instanceof IllegalArgumentException);
        assertEquals("/query/data", adapter.getExistParentFolder("/query/data/new/style"));
        assertEquals(NamedResourceType.NAMED_POINT_STYLE, adapter.getResourceType("/query/data/style"));
        assertEquals(NamedResourceType.FOLDER, adapter.getResourceType("/"));
        assertEquals(NamedResourceType.NAMED_TABLE, adapter.getResourceTypes(new ArrayList<>(List.of(
                "/query/data/towns"))).get("/query/data/towns").getResourceType());
        assertEquals(List.of("/query/data/style", "/query/data/towns"), adapter.getResourceNames("/query", null)
                .stream().sorted().collect(Collectors.toList()));
        assertEquals(List.of("/query/data"), adapter.getResourceNames("/query", NamedResourceType.FOLDER));
        assertEquals("/query/data/style_1", adapter.createUniqueName("/query/data/style"));

        String query = "SELECT NAME FROM \"/query/data/towns\"";
        ValidationInfo info = adapter.validateQueryString(query, true);
        assertTrue(info.isValid(), info.getMessage());
        assertEquals(List.of("/query/data/towns"), info.getTables());
        assertFalse(adapter.validateQueryString("SELECT NAME FROM \"/query/data/none\"", false).isValid());

        loginAsSubAdmin("querier", "/query/other/", ProductSecurityPermission.READ);
        assertThrows(AccessDeniedException.class, () -> adapter.validateQueryString(query, false));
    }

    @Test
    void keepsSymbolsUsersFoldersThumbnailsAndWfsNamespaces() throws Exception {
        String image = Base64.getEncoder().encodeToString(new byte[] {1, 2, 3});
        adapter.saveCustomSymbol("pins/red.png", image);
        assertTrue(adapter.listSymbolFolders().contains("/Symbols/pins"));
        SymbolInfo symbol = adapter.getCustomSymbols("pins", true).get(0);
        assertEquals("red.png", symbol.getName());
        assertEquals(image, symbol.getData());
        adapter.deleteCustomSymbol("pins/red.png");
        assertTrue(adapter.getCustomSymbols("pins", false).isEmpty());

        TestHost.loginAs("alice", "user");
        TestHost.loginAsAdmin();
        adapter.createUsersFolder(new ArrayList<>(List.of("alice")));
        assertEquals(List.of("alice"), adapter.listUsersFolder());
        assertEquals("/Users/", entities().get("/Users/alice/"));
        TestHost.loginAs("alice");
        assertTrue(TestHost.host().getSecurityManager().hasPermission("/Users/alice/", RESOURCES,
                ProductSecurityPermission.WRITE));
        TestHost.loginAsAdmin();
        adapter.deleteUsersFolder(new ArrayList<>(List.of("alice")));
        assertTrue(adapter.listUsersFolder().isEmpty());
        assertFalse(entities().containsKey("/Users/alice/"));

        add("/thumbs/project", "NamedProject", "");
        adapter.putThumbnail("/thumbs/project", image);
        assertArrayEquals(new byte[] {1, 2, 3}, adapter.getThumbnail("/thumbs/project"));

        WFSNamespaceDefinition namespace = new WFSNamespaceDefinition();
        namespace.setIdentifier("towns");
        namespace.setUri("http://example.com/towns");
        namespace.getFeatureTypes().add("/wfs/data/ely");
        adapter.addWFSNamespace("/wfs/config", namespace);
        assertEquals("/wfs/data/ely", adapter.getFeatureTypes("towns").get(0).getNamedTablePath());
        namespace.getFeatureTypes().set(0, "/wfs/data/york");
        adapter.updateWFSNamespace("/wfs/config", namespace);
        assertEquals("york", adapter.getFeatureTypes("towns").get(0).getName());
        adapter.deleteWFSNamespace("/wfs/config", "towns");
        assertTrue(adapter.getFeatureTypes("towns").isEmpty());
    }

    @Test
    void refusesWritesToUnwritableFoldersAndNonAdministratorsAndReportsMissingPaths() throws Exception {
        adapter.addNamedResource("/guarded", new FolderDefinition());
        ServiceException missing = assertThrows(ServiceException.class, () -> read("/guarded/nothing"));
        assertTrue(missing.getMessage().contains("/guarded/nothing"), missing.getMessage());

        loginAsSubAdmin("reader", "/guarded/", ProductSecurityPermission.READ);
        assertThrows(AccessDeniedException.class, () -> add("/guarded/style", "NamedPointStyle", ""));
        assertThrows(AccessDeniedException.class, () -> add("/guarded/db", "NamedConnection", ""));
        assertThrows(AccessDeniedException.class, () -> adapter.createUsersFolder(new ArrayList<>(List.of("reader"))));
        TestHost.loginAsAdmin();
        assertFalse(adapter.isFolder("/guarded/style"));
    }
}
