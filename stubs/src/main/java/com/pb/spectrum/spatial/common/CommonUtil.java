// Stand-in for the shared-library class CommonUtil: settings of the spatial components; the ACL switches are read from the
// system properties spatial.acl.disabled and spatial.acl.check.disabled, the WMS and WFS response filter switches from
// spatial.wms.filter.enabled and spatial.wfs.filter.enabled (default false). Not the product's code.
package com.pb.spectrum.spatial.common;

public final class CommonUtil {
    private CommonUtil() {
    }

    /** The remote side shares the one repository of this process: nothing to configure. */
    public static void configureRemoteRepository() {
    }

    public static boolean isAclDisabled() {
        return Boolean.getBoolean("spatial.acl.disabled");
    }

    public static boolean isAclCheckDisabled() {
        return Boolean.getBoolean("spatial.acl.check.disabled");
    }

    public static boolean isWMSFilterEnabled() {
        return Boolean.getBoolean("spatial.wms.filter.enabled");
    }

    public static boolean isWFSFilterEnabled() {
        return Boolean.getBoolean("spatial.wfs.filter.enabled");
    }
}
