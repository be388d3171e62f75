/*
 * Publishes the NamedResourceService SOAP endpoint as a pass-through to an
 * INamedResourceServiceProxy, with operations and message types taken from
 * NamedResourceServiceInterface. Each operation first calls LicenseChecker with the factory
 * supplied through setLicenseFactory, and only if that returns normally does it forward the
 * request object to the proxy and return the proxy's response. Any exception from the check or the
 * proxy, including ServiceException, propagates to the SOAP caller. The container calls startup
 * after construction, which only logs. Before removal it calls shutdown, which disposes the proxy
 * when one is present.
 */
package com.pb.spectrum.spatial.component.namedresource;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.service.namedresource.INamedResourceServiceProxy;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusRequest;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusResponse;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.SearchNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencedInRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencedInResponse;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesRequest;
import com.mapinfo.midev.service.namedresource.v1.SearchReferencesResponse;
import com.mapinfo.midev.service.namedresource.v1.UpdateNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.UpdateNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.UploadTableRequest;
import com.mapinfo.midev.service.namedresource.v1.UploadTableResponse;
import com.mapinfo.midev.service.namedresource.ws.v1.NamedResourceServiceInterface;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.pb.spectrum.spatial.common.license.LicenseChecker;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.jws.WebService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The service, port and namespace names must agree with the WSDL named in wsdlLocation for the
 * endpoint to be published under that contract.
 */
@WebService(
		serviceName = "NamedResourceService", 
		portName = "NamedResourceServiceInterface", 
		targetNamespace = "http://www.mapinfo.com/midev/service/namedresource/ws/v1", 
		wsdlLocation = "./../modules/spatial/wsdl/namedresource.wsdl", 
		endpointInterface = "com.mapinfo.midev.service.namedresource.ws.v1.NamedResourceServiceInterface")

public class SOAPNamedResourceService implements NamedResourceServiceInterface
{
    /**
     * Used only for the startup and shutdown messages.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(SOAPNamedResourceService.class);
    /**
     * The single delegate for every operation; shutdown disposes it, so calls arriving after
     * shutdown would reach a disposed proxy.
     */
    private INamedResourceServiceProxy remoteComponent;
    /**
     * Null until setLicenseFactory runs; each operation passes the current value to the license
     * check.
     */
    private LicenseFactory licenseFactory;

    /**
     * The proxy is stored without a null check; shutdown tolerates null, but any operation would
     * fail with NullPointerException once it reaches the forwarding call.
     */
    public SOAPNamedResourceService(INamedResourceServiceProxy remoteComponent)
    {
        this.remoteComponent = remoteComponent;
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
     * Invoked by the container once, after construction and injection.
     */
    @PostConstruct
    public void startup() throws Exception
    {
        LOGGER.info("NAMED RESOURCE: NamedResource Service is started.");
    }

    /**
     * Invoked by the container before the instance is removed; the null guard lets shutdown
     * complete and log even when no proxy was supplied.
     */
    @PreDestroy
    public void shutdown() throws Exception
    {
        if ( remoteComponent != null )
        {
            remoteComponent.dispose();
        }
        LOGGER.info("NAMED RESOURCE: NamedResource Service is shutdown.");
    }
    
    /**
     * The check comes first, so an unlicensed call never reaches the proxy; every operation below
     * follows the same check-then-forward order.
     */
    public AddNamedResourceResponse addNamedResource(AddNamedResourceRequest parameters) throws ServiceException
    { 
        LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.addNamedResource(parameters);
    }

    public UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.updateNamedResource(parameters);
    }

    /**
     * Any ServiceException from the proxy is not caught here and goes back to the SOAP caller as a
     * fault.
     */
    public DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.deleteNamedResource(parameters);
    }

    public ReadNamedResourceResponse readNamedResource(ReadNamedResourceRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.readNamedResource(parameters);
    }

    public ListNamedResourceResponse listNamedResources(ListNamedResourceRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.listNamedResources(parameters);
    }

    public SearchNamedResourceResponse searchNamedResources(SearchNamedResourceRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.searchNamedResources(parameters);
    }

    /**
     * Forwards the request object unchanged, as every operation here does; this class builds and
     * alters no messages.
     */
    public GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.getUploadTableStatus(parameters);
    }

    public SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.searchReferencedIn(parameters);
    }

    public SearchReferencesResponse searchReferences(SearchReferencesRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.searchReferences(parameters);
    }

    /**
     * Same check-then-forward step as the other operations; the upload itself is carried out
     * entirely by the proxy.
     */
    public UploadTableResponse uploadTable(UploadTableRequest parameters) throws ServiceException
    {
    	LicenseChecker.checkLicense(licenseFactory);
        return remoteComponent.uploadTable(parameters);
    }

}
