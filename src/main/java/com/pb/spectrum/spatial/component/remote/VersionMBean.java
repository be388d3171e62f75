/*
 * Registers the inherited version bean under the Remote Component object name, adding no members
 * of its own.
 */
package com.pb.spectrum.spatial.component.remote;

import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=Remote Component,name=Version",
        description = "The Managed Bean of for version")
public class VersionMBean extends com.mapinfo.midev.admin.VersionMBean {

}
