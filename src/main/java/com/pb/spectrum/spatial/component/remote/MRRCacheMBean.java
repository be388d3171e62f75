/*
 * Publishes one JMX operation under a fixed Spring-exported object name, and that operation
 * forwards to the wrapped cache proxy to close its cached native handles.
 */
package com.pb.spectrum.spatial.component.remote;

import com.mapinfo.midev.raster.mrr.jmx.IMRRCacheProxy;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=Remote Component,name=MRRCache",
        description = "The Managed Bean of remote component for mrr cache")
public class MRRCacheMBean {

    /**
     * Set once by the constructor and never checked, so a null component makes closeAll throw
     * NullPointerException.
     */
    IMRRCacheProxy m_component;

    public MRRCacheMBean(IMRRCacheProxy component) {
        m_component = component;
    }

    @ManagedOperation(description = "Close all cached open mrr handles.")
    public void closeAll() {
        m_component.closeNativeHandles();
    }
}
