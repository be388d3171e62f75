/*
 * Publishes the library's version MBean over JMX under the map-tiling object name, adding no
 * members.
 */
package com.pb.spectrum.spatial.component.maptiling;

import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=MapTiling Service,name=Version", description = "The Managed Bean of MapTiling service for version")
public class VersionMBean extends com.mapinfo.midev.admin.VersionMBean
{
}
