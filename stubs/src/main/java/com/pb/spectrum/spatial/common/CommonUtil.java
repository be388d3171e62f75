// Stand-in for the shared-library class CommonUtil: settings of the spatial components; the ACL switches are read from the
// system properties spatial.acl.disabled and spatial.acl.check.disabled, the WMS and WFS response filter switches from
// spatial.wms.filter.enabled and spatial.wfs.filter.enabled (default false). Not the product's code.
package com.pb.spectrum.spatial.common;

import com.mapinfo.midev.repository.cache.ResourceCache;

public final class CommonUtil {
    private CommonUtil() {
    }

    /** The remote side shares the one repository of this process: nothing to configure. */
    public static void configureRemoteRepository() {
    }

    /** The local repository is the one of this process: registers its resource cache's JMX bean. */
    public static void configureLocalRepository() {
        ResourceCache.register();
    }

    /** The stand-in engine computes in double precision throughout: nothing to set up. */
    public static void setupDefaultPrecision() {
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
