// Stand-in for the engine class VersionInfo: the implementation version of a class's package (from its jar manifest; the
// version of this build, from the Maven-filtered version.properties, when there is none). Not the product's code.
package com.mapinfo.midev.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getImplementationVersion(Class<?> type) {
        Package p = type.getPackage();
        String version = p == null ? null : p.getImplementationVersion();
        return version != null ? version : buildVersion();
    }

    private static String buildVersion() {
        Properties properties = new Properties();
        try (InputStream in = VersionInfo.class.getResourceAsStream("version.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties.getProperty("version");
    }
}
