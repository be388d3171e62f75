package com.pb.spectrum.spatial.component.remote;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpatialRemoteComponentTest {
    @Test
    void startsWithTheDefaultResourcesAndStops(@TempDir Path folder) {
        Repository.shutdown();
        System.setProperty(Repository.DIRECTORY_PROPERTY, folder.toString());
        System.setProperty("spatial.fileHandlePool.enabled", "false");
        try {
            SpatialRemoteComponent component = new SpatialRemoteComponent();
            assertFalse(component.isTABFileHandlePoolEnabled());
            assertFalse(component.isShapeFileHandlePoolEnabled());
            component.initialize();
            try (Session session = Repository.login()) {
                assertTrue(session.pathExists(RemoteJavaProperties.getFeatureConfigFile()));
                assertTrue(session.pathExists(RemoteJavaProperties.getWMTSConfigFile()));
                component.dispose();
                assertFalse(session.getJCRSession().isLive());
            }
        } finally {
            System.clearProperty(Repository.DIRECTORY_PROPERTY);
            System.clearProperty("spatial.fileHandlePool.enabled");
        }
    }
}
