// Stand-in for the engine class VersionMBean: a JMX bean giving the version of the service it is declared for (the
// implementation version of its package, else the version of this build). Not the product's code.
package com.mapinfo.midev.admin;

import com.mapinfo.midev.util.VersionInfo;

import org.springframework.jmx.export.annotation.ManagedAttribute;

public class VersionMBean {
    @ManagedAttribute(description = "The version of the service")
    public String getVersion() {
        return VersionInfo.getImplementationVersion(getClass());
    }
}
