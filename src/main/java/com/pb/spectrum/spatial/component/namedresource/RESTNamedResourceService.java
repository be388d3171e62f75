/*
 * Exposes a JAX-RS root at /NamedResourceService/internal that handles no requests itself. Its two
 * sub-resource locator methods run the license check and then return one of two delegates built
 * once in the constructor: LocalResources for paths under /local, and the library's v1 REST named
 * resource service for everything else. Both delegates are built from the same service proxy. The
 * license factory field stays null until setLicenseFactory is called, and each locator passes
 * whatever it holds at request time to LicenseChecker.
 */
package com.pb.spectrum.spatial.component.namedresource;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.namedresource.INamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.acl.IAclStore;
import com.pb.spectrum.spatial.common.license.LicenseChecker;
import com.pb.spectrum.spatial.component.acl.AccessControlComponent;
import com.pb.spectrum.spatial.component.acl.IGlobalMetadataProvider;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;
import com.pb.spectrum.spatial.component.remote.IManagedRemoteOperations;

import javax.ws.rs.Path;

@Path("/NamedResourceService/internal")
public final class RESTNamedResourceService
{        
    /**
     * Delegate for every path not under /local; created once and shared by all requests.
     */
    private com.mapinfo.midev.service.namedresource.rest.v1.RESTNamedResourceService service;
    private LicenseFactory licenseFactory;   
    
    /**
     * Delegate for paths under /local, built from the same proxy plus the security and metadata
     * collaborators.
     */
    private LocalResources resource;     

  
    /**
     * Constructor
     * @deprecated
     * 
     * @param serviceProxy
     *      INamedResourceServiceProxy implementation  
     * @param aclStore
     *      IAclStore implementation
     */
    @Deprecated
    public RESTNamedResourceService(INamedResourceServiceProxy serviceProxy, 
                                        IAclStore aclStore){
         // The deprecated form passes null for the metadata provider, remote operations, security
         // manager and access control component, so LocalResources receives null for all four.
         this(serviceProxy, aclStore, null, null, null, null);
    }
    
    /**
     * 
     * Constructor.
     * 
     * @param serviceProxy
     *      INamedResourceServiceProxy implementation  
     * @param aclStore
     *      IAclStore implementation
     * @param metadataProvider
     *      IGlobalMetadataProvider implementation
     * @param remoteOperations
     *      A remote operations provider
     * @param securityManager
     *      Class for getting permissions details
     * @param accessControlComponent
     *      Access control component
     *             
     */
    public RESTNamedResourceService(INamedResourceServiceProxy serviceProxy, 
                                    IAclStore aclStore,
                                    IGlobalMetadataProvider metadataProvider,
                                    IManagedRemoteOperations remoteOperations,
                                    SpatialSecurityManager securityManager,
                                    AccessControlComponent accessControlComponent){    
        service = new com.mapinfo.midev.service.namedresource.rest.v1.RESTNamedResourceService(serviceProxy, aclStore);
        // The cast requires the proxy to also implement INamedResourceComponent; a proxy that does
        // not fails with ClassCastException here, at construction time.
        resource =  new LocalResources((INamedResourceComponent)serviceProxy, 
                                       metadataProvider,
                                       remoteOperations,
                                       securityManager,
                                       accessControlComponent);
    }   
    
    /**
     * <p>
     * Sets the LicenseFactory used to check the product is licensed.  
     * </p> 
     * 
     * @param licenseFactory
     *      LicenseFactory implementation
     */
    public void setLicenseFactory(LicenseFactory licenseFactory){
        this.licenseFactory = licenseFactory;
    }
        
    /**
     * Sub-resource locator: JAX-RS calls it and then matches the rest of the path against the
     * returned object, so the license check runs once per request before any local handler.
     */
    @Path("/local")
    public LocalResources delegateLocalRequests(){
        LicenseChecker.checkLicense(licenseFactory);
        return resource;
    }
     
    /**
     * Matches every remaining path; JAX-RS prefers the longer literal template, so /local requests
     * reach the method above and all others come here.
     */
    @Path("/")
    public com.mapinfo.midev.service.namedresource.rest.v1.RESTNamedResourceService delegateRequests(){  
        LicenseChecker.checkLicense(licenseFactory);
        return service;
    }    

}
