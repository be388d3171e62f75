package com.pb.spectrum.spatial.component.acl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.namedresource.acl.AclEntry;
import com.mapinfo.midev.table.TableStore;
import com.pb.spectrum.api.persistence.lock.LockFactory;
import com.pb.spectrum.api.security.Ace;
import com.pb.spectrum.api.security.ControlledEntity;
import com.pb.spectrum.api.security.ProductAclManager;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.AccountConfigurationException_Exception;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.GetRoleDefaultPermissionsResponse;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.ProductSecurityException_Exception;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SecurityProductService;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SecurityProductServiceImpl;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.SetRoleDefaultPermissions;
import com.pb.spectrum.platform.server.config.core.ws.productapi.impl.UserAccount;
import com.pb.spectrum.spatial.common.repository.IRepositoryInitializer;
import com.pb.spectrum.spatial.component.TestHost;

import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.management.ObjectName;
import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

class ControlledEntitiesAndSecurityServiceTest {
    private static final String NR = "Location Intelligence.Named Resources";
    private static final String DML = "Location Intelligence.Dataset.DML";
    private static final int READ = ProductSecurityPermission.READ.getMask();
    private static final int EXECUTE = ProductSecurityPermission.EXECUTE.getMask();

    private final ControlledEntityManager entities = TestHost.bean("controlledEntityManager", ControlledEntityManager.class);
    private final ProductSecurityManager securityManager =
            TestHost.bean("spatialProductSecurityManager", ProductSecurityManager.class);
    private final ProductAclManager aclManager = TestHost.bean("spatialProductAclManager", ProductAclManager.class);
    private final IGlobalMetadataProvider metadata = TestHost.bean("globalMetadataProvider", IGlobalMetadataProvider.class);

    @Test
    void registersMovesAndUnregistersNamedResources() throws Exception {
        entities.registerNamedResource("/j5/a/t", NamedResourceType.NAMED_TABLE.value());
        assertTrue(ids(NR).containsAll(Set.of("/j5/", "/j5/a/", "/j5/a/t")), ids(NR).toString());
        assertTrue(ids(DML).contains("/j5/a/t"));

        ManagementFactory.getPlatformMBeanServer().invoke(
                new ObjectName("Spatial:type=Platform,name=Controlled Entity Manager"), "moveNamedResource",
                new Object[] {"/j5/a", "/j5/b"}, new String[] {String.class.getName(), String.class.getName()});
        assertTrue(ids(NR).containsAll(Set.of("/j5/b/", "/j5/b/t")));
        assertFalse(ids(NR).contains("/j5/a/t"));
        assertTrue(ids(DML).contains("/j5/b/t"));

        entities.unregisterNamedResource("/j5/b/t");
        assertFalse(ids(NR).contains("/j5/b/t"));
        assertFalse(ids(DML).contains("/j5/b/t"));
    }

    @Test
    void startUpRegistersTheRepositoryAndUpgradesAclsAndMimeTypes() throws Exception {
        TableStore.createTable("/j5s/t", null, null, List.of(new AttributeDefinition("n", AttributeType.STRING, false)),
                null, List.of());
        securityManager.createControlledEntity(NR, "/j5s/gone", "/", false);
        TestHost.loginAs("j5user");
        TestHost.loginAsAdmin();
        aclManager.setPermissions("j5user", true, List.of(new Ace(NR, "/j5s/t", READ, 0),
                new Ace(NR, "/j5s/", READ | EXECUTE, 0)));
        try (Session session = Repository.login()) {
            session.getNode("/Configuration/FeatureConfiguration/jcr:content").setProperty("jcr:mimeType", "text/xml");
            session.getNode("/j5s/t/jcr:content").setProperty("jcr:mimeType", "text/xml");
            session.save();
        }
        LIMMetadata unknown = metadata.getMetadata();
        unknown.setVersion("Unknown");
        metadata.saveMetadata(unknown);

        new ControlledEntityManager(securityManager, aclManager,
                TestHost.bean("spatialRemoteComponent", IRepositoryInitializer.class), metadata,
                TestHost.bean("lockFactory", LockFactory.class));

        assertTrue(ids(NR).containsAll(Set.of("/j5s/", "/j5s/t")));
        assertFalse(ids(NR).contains("/j5s/gone"));
        assertTrue(ids(DML).contains("/j5s/t"));
        Map<String, Integer> granted = TestHost.bean("spatialSecurityManager", SpatialSecurityManager.class)
                .getAcls("/j5s").entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                        e -> e.getValue().getEntries().stream().mapToInt(AclEntry::getAllow).sum()));
        assertEquals(Map.of("/j5s/t", EXECUTE, "/j5s/", 0), granted);
        assertEquals(System.getProperty("project.version"), metadata.getMetadata().getVersion());
        try (Session session = Repository.login()) {
            assertEquals("application/xml", session.getNode("/j5s/t/jcr:content").getProperty("jcr:mimeType").getString());
        }

        LIMMetadata settings = metadata.getMetadata();
        settings.setSettings("wms", Map.of("filter", "on"));
        metadata.saveMetadata(settings);
        assertEquals("on", metadata.getMetadata().getSettings("wms").get("filter"));
    }

    @Test
    void securityWebServiceClientRoundTrips() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        TestHost.host().publish("http://localhost:" + port);
        SecurityProductServiceImpl client = new SecurityProductService().getSecurityProductServiceImplPort();

        UserAccount account = new UserAccount();
        account.setUsername("j7user");
        account.setPassword("pw");
        account.setDescription("Web user");
        account.setEnabled(true);
        account.getRoles().add("user");
        client.addAccount(account);
        assertTrue(client.listUsernames().contains("j7user"));
        account.setDescription("Changed");
        account.getRoles().add("spatial-user");
        client.updateAccount(account);
        UserAccount read = client.getAccount("j7user");
        assertEquals("Changed", read.getDescription());
        assertEquals(Set.of("user", "spatial-user"), Set.copyOf(read.getRoles()));

        SetRoleDefaultPermissions.Permissions defaults = new SetRoleDefaultPermissions.Permissions();
        SetRoleDefaultPermissions.Permissions.Entry entry = new SetRoleDefaultPermissions.Permissions.Entry();
        entry.setKey(DML);
        entry.setValue(READ);
        defaults.getEntry().add(entry);
        client.setRoleDefaultPermissions("spatial-user", defaults);
        assertTrue(client.getRoleDefaultPermissions("spatial-user").getEntry().stream()
                .anyMatch(e -> e.getKey().equals(DML) && e.getValue() == READ));
        GetRoleDefaultPermissionsResponse standard = JAXB.unmarshal(new StringReader("<getRoleDefaultPermissionsResponse><return>"
                + "<entry><key>" + DML + "</key><value>1</value></entry></return></getRoleDefaultPermissionsResponse>"),
                GetRoleDefaultPermissionsResponse.class);
        assertEquals(DML, standard.getReturn().getEntry().get(0).getKey());
        client.setRolePermissions("spatial-user", NR, "/j7/x", READ | EXECUTE);
        assertEquals(READ | EXECUTE, client.getRolePermissions("spatial-user", NR, "/j7/x"));
        client.setUserPermissions("j7user", DML, "/j7/t", ProductSecurityPermission.WRITE.getMask());
        assertEquals(ProductSecurityPermission.WRITE.getMask() | READ, client.getUserPermissions("j7user", DML, "/j7/t"));
        assertTrue(client.listRoles().contains("spatial-admin"));
        assertTrue(client.listEntityTypes().containsAll(List.of(NR, DML)));

        client.removeAccount("j7user");
        assertFalse(client.listUsernames().contains("j7user"));
        assertThrows(AccountConfigurationException_Exception.class, () -> client.getAccount("j7user"));
        assertThrows(ProductSecurityException_Exception.class,
                () -> client.setUserPermissions("j7user", DML, "/j7/t", READ));
    }

    private Set<String> ids(String type) throws Exception {
        return aclManager.getEntities(type).stream().map(ControlledEntity::getId).collect(Collectors.toSet());
    }
}
