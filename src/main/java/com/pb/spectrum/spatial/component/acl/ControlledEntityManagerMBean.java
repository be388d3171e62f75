/*
 * Exposes the register, unregister and move operations of an IControlledEntityManager over JMX
 * under the object name "Spatial:type=Platform,name=Controlled Entity Manager"; each operation
 * passes its arguments unchanged to the wrapped manager, which does the actual work.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.spatial.common.acl.IControlledEntityManager;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "Spatial:type=Platform,name=Controlled Entity Manager", description = "The Managed Bean of Controlled Entity Manager for administration operations")
public final class ControlledEntityManagerMBean implements IControlledEntityManager {

	private final IControlledEntityManager m_cem;
	
	/**
	 * No null check is made here, so a null manager fails only when an operation is invoked.
	 */
	public ControlledEntityManagerMBean(IControlledEntityManager cem) {
		m_cem = cem;
	}
	
    @Override
	@ManagedOperation(description = "Register a named resource with the platform")
	public void registerNamedResource(String resource, String namedResourceType) {
		m_cem.registerNamedResource(resource, namedResourceType);
	}

	@Override
	@ManagedOperation(description = "Unregister a named resource with the platform")
	public void unregisterNamedResource(String name) {
		m_cem.unregisterNamedResource(name);
	}

	@Override
	@ManagedOperation(description = "Move a named resource that is already registered with the platform")
	public void moveNamedResource(String name, String newName) {
		m_cem.moveNamedResource(name, newName);
	}
}
