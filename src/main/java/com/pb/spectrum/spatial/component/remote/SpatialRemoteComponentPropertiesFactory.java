/*
 * Builds a properties set holding only the system token from the given security manager, under the
 * key spectrum.systemToken.
 */
package com.pb.spectrum.spatial.component.remote;

import com.pb.spectrum.api.security.ProductSecurityManager;

import java.util.Properties;

public final class SpatialRemoteComponentPropertiesFactory {
    public static Properties createProperties(ProductSecurityManager psm)
    {
        final Properties props = new Properties();
        props.put("spectrum.systemToken", psm.getSystemToken());

        return props;
    }
}
