// Stand-in for the shared-library class RemoteJavaProperties: the configuration locations of the remote component (repository
// paths). Not the product's code.
package com.pb.spectrum.spatial.common;

public final class RemoteJavaProperties {
    private static final RemoteJavaProperties INSTANCE = new RemoteJavaProperties();

    private RemoteJavaProperties() {
    }

    public static RemoteJavaProperties getInstance() {
        return INSTANCE;
    }

    public static String getFeatureConfigFile() {
        return "/Configuration/FeatureConfiguration";
    }

    public static String getMappingConfigFile() {
        return "/Configuration/MappingConfiguration";
    }

    public static String getMapTilingConfigFile() {
        return "/Configuration/MapTilingConfiguration";
    }

    public static String getWMSConfigFile() {
        return "/Configuration/WMSConfiguration";
    }

    public static String getWFSConfigFile() {
        return "/Configuration/WFSConfiguration";
    }

    public static String getWMTSConfigFile() {
        return "/Configuration/WMTSConfiguration";
    }
}
