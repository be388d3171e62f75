package com.pb.spectrum.spatial.component.namedresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.spectrum.api.security.InMemorySecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.TestHost;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalResourcesTest {
    private static final String RESOURCES = NamedResourceComponentAdapterTest.RESOURCES;

    /** The local sub-resource of the context's REST service, as its locator hands it on after the licence check. */
    static LocalResources local() throws Exception {
        Field resource = RESTNamedResourceService.class.getDeclaredField("resource");
        resource.setAccessible(true);
        return (LocalResources) resource.get(TestHost.host().getContext().getBean(RESTNamedResourceService.class));
    }

    private static String body(Response response) throws Exception {
        if (!(response.getEntity() instanceof StreamingOutput)) {
            return String.valueOf(response.getEntity());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((StreamingOutput) response.getEntity()).write(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void savesListsAndReadsSettingsForAdministratorsOnly() throws Exception {
        LocalResources local = local();
        assertEquals(200, local.saveSettings("{\"zoom\":\"12\"}".getBytes(StandardCharsets.UTF_8), "viewer", null, null)
                .getStatus());
        assertEquals("{\"zoom\":\"12\"}", body(local.getSettings("viewer", null, null)));
        assertTrue(body(local.getSettings(null, null)).contains("\"viewer\""));

        TestHost.loginAs("subadmin", "spatial-sub-admin");
        try {
            assertThrows(AccessDeniedException.class, () -> local.getSettings("viewer", null, null));
        } finally {
            TestHost.loginAsAdmin();
        }
    }

    @Test
    void propagatesTheUsersOfAResourceToWhatItReferences() throws Exception {
        NamedResourceComponentAdapter adapter = TestHost.bean("namedResourceAdapter", NamedResourceComponentAdapter.class);
        NamedResourceComponentAdapterTest.map(adapter, "/propagate", "/propagate/data");
        TestHost.loginAs("viewer", "user");
        TestHost.loginAsAdmin();
        InMemorySecurityManager security = TestHost.host().getSecurityManager();
        security.setPermissions("viewer", true, RESOURCES, "/propagate/map",
                ProductSecurityPermission.EXECUTE.getMask());

        Response response = local().propagateResourceAcl("propagate/map");
        assertEquals(200, response.getStatus());
        assertTrue(body(response).contains("/propagate/layer"));
        TestHost.loginAs("viewer");
        try {
            assertTrue(security.hasPermission("/propagate/layer", RESOURCES, ProductSecurityPermission.EXECUTE));
            assertFalse(security.hasPermission("/propagate/data/table", RESOURCES, ProductSecurityPermission.EXECUTE));
        } finally {
            TestHost.loginAsAdmin();
        }

        Response missing = local().propagateResourceAcl("propagate/none");
        assertEquals(400, missing.getStatus());
        assertTrue(body(missing).contains("/propagate/none"), body(missing));
    }

    @Test
    void restartEndsTheHostProcess(@TempDir Path folder) throws Exception {
        Path log = folder.resolve("host.log");
        Process host = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dorg.slf4j.simpleLogger.defaultLogLevel=warn", "-cp", System.getProperty("java.class.path"),
                Restart.class.getName()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        assertTrue(host.waitFor(3, TimeUnit.MINUTES));
        assertEquals(0, host.exitValue(), Files.readString(log));
    }

    /** The host in a child JVM: asks the spatial remote to restart, which ends the process; else fails with 2. */
    static final class Restart {
        public static void main(String[] args) throws Exception {
            assertEquals(200, local().restartRemote(null, null).getStatus());
            Thread.sleep(60_000);
            System.exit(2);
        }
    }
}
