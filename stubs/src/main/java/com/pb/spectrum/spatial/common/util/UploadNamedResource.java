// Stand-in for the shared-library class UploadNamedResource: loads the default resources into a repository: a configuration of
// each service at its RemoteJavaProperties path, as an empty named resource of the service's configuration kind (root
// element the kind's simple name); resources already there are kept. Not the product's code.
package com.pb.spectrum.spatial.common.util;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.xml.write.IXmlWriter;
import com.pb.spectrum.spatial.common.RemoteJavaProperties;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class UploadNamedResource {
    private UploadNamedResource() {
    }

    public static void initializeJackrabbitResources(Session session) {
        Map<String, NamedResourceType> configurations = Map.of(
                RemoteJavaProperties.getFeatureConfigFile(), NamedResourceType.NAMED_FEATURE_CONFIGURATION,
                RemoteJavaProperties.getMappingConfigFile(), NamedResourceType.NAMED_MAPPING_CONFIGURATION,
                RemoteJavaProperties.getMapTilingConfigFile(), NamedResourceType.NAMED_MAP_TILING_CONFIGURATION,
                RemoteJavaProperties.getWMSConfigFile(), NamedResourceType.NAMED_WMS_CONFIGURATION,
                RemoteJavaProperties.getWFSConfigFile(), NamedResourceType.NAMED_WFS_CONFIGURATION,
                RemoteJavaProperties.getWMTSConfigFile(), NamedResourceType.NAMED_WMTS_CONFIGURATION);
        configurations.forEach((path, type) -> {
            if (!session.pathExists(path)) {
                session.putDefinition(path, type, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + type.getSimpleName()
                        + " xmlns=\"" + IXmlWriter.MXP_NAMESPACE + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
