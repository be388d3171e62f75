package com.pb.spectrum.spatial.component.remote;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.table.TableStore;
import com.pb.spectrum.api.event.ProductEventManager;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;
import com.pb.spectrum.spatial.component.TestHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The remote component's administration, through its JMX beans and the managed remote operations. */
class RemoteAdministrationTest {
    private static final MBeanServer SERVER = ManagementFactory.getPlatformMBeanServer();
    private static final List<SpatialRemoteEvent> EVENTS = new ArrayList<>();
    private static IManagedRemoteOperations operations;

    @BeforeAll
    static void start() {
        operations = TestHost.bean("managedRemoteOperations", IManagedRemoteOperations.class);
        TestHost.bean("productEventManager", ProductEventManager.class)
                .registerListener(SpatialRemoteEvent.class, event -> EVENTS.add((SpatialRemoteEvent) event));
    }

    private static ObjectName name(String name) throws JMException {
        return new ObjectName("Spatial:type=Remote Component,name=" + name);
    }

    private static Object get(String bean, String attribute) throws JMException {
        return SERVER.getAttribute(name(bean), attribute);
    }

    private static Object invoke(String bean, String operation, Object argument, String type) throws JMException {
        return argument == null ? SERVER.invoke(name(bean), operation, null, null)
                : SERVER.invoke(name(bean), operation, new Object[] {argument}, new String[] {type});
    }

    private static Object[] args(SpatialRemoteEvent event) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(event.getArgs())))) {
            return (Object[]) in.readObject();
        }
    }

    @Test
    void repositoryInitializerLoadsTheDefaultsWhenTheFeatureConfigurationIsMissing() throws Exception {
        try (Session session = Repository.login()) {
            session.remove(RemoteJavaProperties.getMappingConfigFile());
            invoke("Repository Initializer", "initializeRepository", null, null);
            assertFalse(session.pathExists(RemoteJavaProperties.getMappingConfigFile()));

            session.remove("/Configuration");
            invoke("Repository Initializer", "initializeRepository", null, null);
            assertTrue(session.pathExists(RemoteJavaProperties.getFeatureConfigFile()));
            assertTrue(session.pathExists(RemoteJavaProperties.getMappingConfigFile()));
        }
    }

    @Test
    void cacheKeepsTheReadResourcesUntilRemovedOrCleared() throws Exception {
        invoke("Cache", "clear", null, null);
        try (Session session = Repository.login()) {
            session.readDefinition(RemoteJavaProperties.getFeatureConfigFile());
            session.readDefinition(RemoteJavaProperties.getFeatureConfigFile());
            session.readDefinition(RemoteJavaProperties.getWMSConfigFile());
        }
        assertEquals(3L, get("Cache", "RequestCount"));
        assertEquals(1L, get("Cache", "HitCount"));
        assertArrayEquals(new String[] {RemoteJavaProperties.getFeatureConfigFile(), RemoteJavaProperties.getWMSConfigFile()},
                (String[]) invoke("Cache", "listCachedResourceNames", null, null));

        invoke("Cache", "remove", "/Configuration/WMS*", String.class.getName());
        assertArrayEquals(new String[] {RemoteJavaProperties.getFeatureConfigFile()},
                (String[]) invoke("Cache", "listCachedResourceNames", null, null));
        invoke("Cache", "changeCapacity", 5L, "long");
        assertEquals(5L, get("Cache", "Capacity"));
        invoke("Cache", "clear", null, null);
        assertEquals(0L, get("Cache", "Size"));
        assertEquals(0L, get("Cache", "RequestCount"));
    }

    private static byte[] dBase(String column) {
        ByteBuffer header = ByteBuffer.allocate(65).order(ByteOrder.LITTLE_ENDIAN).put(0, (byte) 3)
                .putShort(8, (short) 65).putShort(10, (short) 11).put(32, column.getBytes(StandardCharsets.US_ASCII))
                .put(43, (byte) 'C').put(48, (byte) 10).put(64, (byte) 0x0D);
        return header.array();
    }

    private static void openFileTable(Path folder, String kind, String file, String data) throws Exception {
        Files.write(folder.resolve(data), dBase("NAME"));
        String path = "/RemoteAdministrationTest/" + file;
        try (Session session = Repository.login()) {
            session.putDefinition(path, NamedResourceType.NAMED_TABLE, ("<NamedDataSourceDefinition><DataSourceDefinitionSet><"
                    + kind + "DataSourceDefinition id='d'><FileName>" + folder.resolve(file) + "</FileName><CoordSys srsName='EPSG:4326'/></"
                    + kind + "DataSourceDefinition></DataSourceDefinitionSet></NamedDataSourceDefinition>").getBytes(StandardCharsets.UTF_8));
        }
        TableStore.open(path);
    }

    @Test
    void fileHandlePoolsKeepTheOpenedTablesUntilCleared(@TempDir Path folder) throws Exception {
        for (String[] pool : new String[][] {{"TABFileHandlePool", "TABFile", "towns.tab", "towns.dat"},
                {"ShapeFileHandlePool", "Shapefile", "roads.shp", "roads.dbf"}}) {
            assertEquals(true, get(pool[0], "CacheEnabled"));
            long borrowed = (Long) get(pool[0], "BorrowedCount");
            long destroyed = (Long) get(pool[0], "DestroyedCount");
            openFileTable(folder, pool[1], pool[2], pool[3]);
            assertEquals(borrowed + 1, get(pool[0], "BorrowedCount"), pool[0]);
            assertEquals(1, get(pool[0], "NumIdle"), pool[0]);

            invoke(pool[0], "clear", null, null);
            assertEquals(0, get(pool[0], "NumIdle"), pool[0]);
            assertEquals(destroyed + 1, get(pool[0], "DestroyedCount"), pool[0]);
        }
    }

    @Test
    void closingTheRasterHandlesIsRunOnTheComponent() throws Exception {
        EVENTS.clear();
        invoke("MRRCache", "closeAll", null, null);
        assertEquals(List.of("closeNativeHandles"), EVENTS.stream().map(SpatialRemoteEvent::getMethod).toList());
        assertNull(args(EVENTS.get(0)));
    }

    @Test
    void repositoryChecksRunOnJackrabbit() throws Exception {
        assertEquals("0 errors found", invoke("Repository", "checkConsistency", null, null));
        assertEquals("0 errors found", invoke("Repository", "checkIndexConsistency", null, null));
        String statistics = (String) get("Repository", "Statistics");
        assertTrue(statistics.startsWith("BUNDLE READ COUNTER["), statistics);
        assertTrue(statistics.matches(".*, PENDING TASK COUNT\\[\\d+\\]"), statistics);
    }

    @Test
    void loggingAndMonitoring(@TempDir Path folder) throws Exception {
        String logFile = folder.resolve("remote.log").toString();
        operations.setDebugEnabled(true);
        operations.setLogFile(logFile);
        assertTrue(operations.getDebugEnabled());
        assertEquals(logFile, operations.getLogFile());
        assertTrue(Files.exists(Path.of(logFile)));
        operations.setDebugEnabled(false);
        operations.setLogFile(null);

        Long[] heap = operations.getHeapMemoryUsage();
        assertEquals(4, heap.length);
        assertTrue(heap[1] > 0 && heap[1] <= heap[2], Arrays.toString(heap));
        assertEquals(4, operations.getNonHeapMemoryUsage().length);
        assertTrue(operations.getRuntimeName().startsWith(ProcessHandle.current().pid() + "@"));
    }

    @Test
    void voidCallsTravelAsEventsThatTheComponentRuns() throws Exception {
        EVENTS.clear();
        operations.setExpire(1234L);
        operations.setUpdateCheckPolicy(2);
        assertEquals(1234L, operations.getExpire());
        assertEquals(2, get("Cache", "UpdateCheckPolicy"));
        assertEquals(List.of("setExpire", "setUpdateCheckPolicy"), EVENTS.stream().map(SpatialRemoteEvent::getMethod).toList());
        assertArrayEquals(new Object[] {1234L}, args(EVENTS.get(0)));

        SERVER.setAttribute(name("Cache"), new Attribute("Expire", 0L));
        assertEquals(0L, operations.getExpire());
    }

    @Test
    void failedEventsComeBackWrapped(@TempDir Path folder) throws Exception {
        ProductEventManager events = TestHost.bean("productEventManager", ProductEventManager.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Object[0]);
        }
        IllegalStateException unknown = assertThrows(IllegalStateException.class,
                () -> events.dispatch(new SpatialRemoteEvent("noSuchOperation", Base64.getEncoder().encodeToString(bytes.toByteArray()))));
        assertInstanceOf(NullPointerException.class, unknown.getCause());

        String logFile = operations.getLogFile();
        String missing = folder.resolve("missing/remote.log").toString();
        IllegalStateException failed = assertThrows(IllegalStateException.class, () -> operations.setLogFile(missing));
        assertInstanceOf(InvocationTargetException.class, failed.getCause());
        assertInstanceOf(UncheckedIOException.class, failed.getCause().getCause());
        assertEquals(logFile, operations.getLogFile());
    }

    @Test
    void versionBeansAnswerTheVersionOfTheirService() throws Exception {
        assertEquals(System.getProperty("project.version"), get("Version", "Version"));
        assertEquals(System.getProperty("project.version"), SERVER.getAttribute(new ObjectName("Spatial:type=MapTiling Service,name=Version"), "Version"));
    }
}
