/*
 * Exposes the repository checks and statistics as a Spring-exported JMX bean, forwarding each call
 * to the wrapped component and returning its string result unchanged. The two checks are
 * operations, while statistics is a read-only attribute, so JMX clients see getStatistics as the
 * attribute Statistics.
 */
package com.pb.spectrum.spatial.component.remote;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=Remote Component,name=Repository",
        description = "The Managed Bean of Remote Component for Jackrabbit")
public class RepositoryMBean {

    /**
     * Set once by the constructor; every exposed method depends on it being non-null.
     */
    private IRepositoryMBean m_component;

    public RepositoryMBean(IRepositoryMBean component) {
        m_component = component;
    }

    /**
     * The description asks operators to stop requests first, because the check runs against the
     * live repository and may repair it.
     */
    @ManagedOperation(description = "Perform a Jackrabbit Repository consistency check. " +
            "Making sure the server is offline (no requests) before invoking this operation.")
    public String checkConsistency() {
        return m_component.checkConsistency();
    }

    @ManagedOperation(description = "Perform a Jackrabbit Repository index consistency check. " +
            "Making sure the server is offline (no requests) before invoking this operation.")
    public String checkIndexConsistency() {
        return m_component.checkIndexConsistency();
    }

    @ManagedAttribute(description = "Jackrabbit Repository statistics.")
    public String getStatistics() {
        return m_component.getStatistics();
    }
}
