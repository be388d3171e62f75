// Stand-in for the engine interface NamedResourceServiceInterface: the named-resource service's SOAP endpoint interface. Not the product's code.
package com.mapinfo.midev.service.namedresource.ws.v1;

import com.mapinfo.midev.service.namedresource.v1.*;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@WebService(name = "NamedResourceServiceInterface", targetNamespace = "http://www.mapinfo.com/midev/service/namedresource/ws/v1")
public interface NamedResourceServiceInterface {
    AddNamedResourceResponse addNamedResource(AddNamedResourceRequest request) throws ServiceException;

    UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest request) throws ServiceException;

    DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest request) throws ServiceException;

    ReadNamedResourceResponse readNamedResource(ReadNamedResourceRequest request) throws ServiceException;

    ListNamedResourceResponse listNamedResources(ListNamedResourceRequest request) throws ServiceException;

    SearchNamedResourceResponse searchNamedResources(SearchNamedResourceRequest request) throws ServiceException;

    GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest request) throws ServiceException;

    SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest request) throws ServiceException;

    SearchReferencesResponse searchReferences(SearchReferencesRequest request) throws ServiceException;

    UploadTableResponse uploadTable(UploadTableRequest request) throws ServiceException;
}
