package com.pb.spectrum.spatial.component.remote;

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
        try {
            SpatialRemoteComponent component = new SpatialRemoteComponent();
            component.initialize();
            try (Session session = Repository.login()) {
                assertTrue(session.pathExists(RemoteJavaProperties.getFeatureConfigFile()));
            }
            component.dispose();
        } finally {
            System.clearProperty(Repository.DIRECTORY_PROPERTY);
        }
    }
}
