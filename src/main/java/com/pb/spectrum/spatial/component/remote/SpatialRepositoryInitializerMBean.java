/*
 * Publishes a single JMX operation under the Repository Initializer object name, which hands the
 * call straight to the repository initializer it wraps.
 */
package com.pb.spectrum.spatial.component.remote;

import com.pb.spectrum.spatial.common.repository.IRepositoryInitializer;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(
        objectName = "Spatial:type=Remote Component,name=Repository Initializer",
        description = "The Managed Bean of Remote Component for administration operations")
public final class SpatialRepositoryInitializerMBean
{
    private final IRepositoryInitializer m_component;
    
    public SpatialRepositoryInitializerMBean(IRepositoryInitializer component) {
        m_component = component;
    }

    /**
     * Each invocation from a JMX client calls the initializer again; whether a repeat call does
     * any work depends on that initializer.
     */
    @ManagedOperation(description = "Ensure the remote component has been initialized")
    public void initializeRepository() {
        m_component.initializeRepository();
    }

}
