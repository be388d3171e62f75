// Stand-in for the engine class VersionInfo: the implementation version of a class's package (from its jar manifest; null
// when there is none). Not the product's code.
package com.mapinfo.midev.util;

public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getImplementationVersion(Class<?> type) {
        Package p = type.getPackage();
        return p == null ? null : p.getImplementationVersion();
    }
}
