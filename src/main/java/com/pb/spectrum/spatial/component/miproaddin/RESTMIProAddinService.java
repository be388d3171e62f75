/*
 * Mounts MIProAddin REST operations under /MIProAddinService by handing each request to a library
 * REST service built once in the constructor, after a license check that uses the factory set
 * through the setter.
 */
package com.pb.spectrum.spatial.component.miproaddin;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.miproaddin.ws.v1.IMIProAddinServiceProxy;
import com.mapinfo.midev.service.namedresource.INamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.acl.IAclStore;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.ws.rs.Path;

 /**
  * Exposes MIProAddin REST Services.
  */
 @Path("/MIProAddinService")
 public final class RESTMIProAddinService  {
 	private com.mapinfo.midev.service.miproaddin.rest.v1.RESTMIProAddinService m_service;
 	private LicenseFactory licenseFactory;
 

 	public RESTMIProAddinService(IMIProAddinServiceProxy serviceProxy, INamedResourceServiceProxy nrServiceProxy, IAclStore aclStore) {
 		m_service = new com.mapinfo.midev.service.miproaddin.rest.v1.RESTMIProAddinService(serviceProxy, nrServiceProxy, aclStore);
 	}
 	
     public void setLicenseFactory(LicenseFactory licenseFactory) {
 		this.licenseFactory = licenseFactory;
 	}

 	/**
 	 * Having a path but no HTTP method annotation makes this a JAX-RS sub-resource locator, so the
 	 * license check runs before every delegated operation.
 	 */
 	@Path("/")
     public com.mapinfo.midev.service.miproaddin.rest.v1.RESTMIProAddinService delegateRequests() {
     	LicenseChecker.checkLicense(licenseFactory);
     	return m_service;
     }
     
 }
