/*
 * Declares the named-resource operations a component must offer: adding, updating, deleting,
 * reading, listing, searching, moving and renaming resources, plus connection, query, folder,
 * symbol, user-folder, thumbnail and WFS namespace work. Most operations take a Spring Security
 * Authentication as their last argument, and dispose is the only method without a throws clause;
 * every other one declares the web-service ServiceException. Several operations come in pairs, one
 * returning a web-service response type and a REST variant returning a plainer result. Delete,
 * describe and move also have batch forms that return one ProxyResultWrapper per item in an
 * ArrayList.
 */
package com.pb.spectrum.spatial.component.namedresource;

import com.mapinfo.midev.data.IConnectionBrowserNode;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.namedresource.service.BrowseConnectionRequest;
import com.mapinfo.midev.namedresource.service.DeleteNamedResourceResult;
import com.mapinfo.midev.namedresource.service.FeatureTypeResponse;
import com.mapinfo.midev.namedresource.service.HarvestRequest;
import com.mapinfo.midev.namedresource.service.HarvestResponse;
import com.mapinfo.midev.namedresource.service.LocateDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDataSourceResponse;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceRequest;
import com.mapinfo.midev.namedresource.service.LocateDatabaseDataSourceResponse;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceRequest;
import com.mapinfo.midev.namedresource.service.MoveNamedResourceResult;
import com.mapinfo.midev.namedresource.service.NamedResourceReference;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.namedresource.service.SearchRequest;
import com.mapinfo.midev.namedresource.service.SearchResponse;
import com.mapinfo.midev.namedresource.service.SymbolInfo;
import com.mapinfo.midev.namedresource.service.TestConnectionRequest;
import com.mapinfo.midev.namedresource.service.UseConnectionResult;
import com.mapinfo.midev.namedresource.service.ValidationInfo;
import com.mapinfo.midev.namedresource.service.definition.IResourceDefinition;
import com.mapinfo.midev.namedresource.service.definition.WFSNamespaceDefinition;
import com.mapinfo.midev.namedresource.service.definition.analyst.AnalystConfigurationDefinition;
import com.mapinfo.midev.namedresource.service.mws.ImportWorkspaceResult;
import com.mapinfo.midev.service.namedresource.DescriptionRequest;
import com.mapinfo.midev.service.namedresource.DescriptionResponse;
import com.mapinfo.midev.service.namedresource.FindDataSourceRequest;
import com.mapinfo.midev.service.namedresource.FindDataSourceResponse;
import com.mapinfo.midev.service.namedresource.ProxyResultWrapper;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.AddNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.DeleteNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusRequest;
import com.mapinfo.midev.service.namedresource.v1.GetUploadTableStatusResponse;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceRequest;
import com.mapinfo.midev.service.namedresource.v1.ListNamedResourceResponse;
import com.mapinfo.midev.service.namedresource.v1.ReadNamedResourceRequest;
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
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;
import com.pb.spectrum.spatial.component.acl.RemoveAclResources;
import com.pb.spectrum.spatial.component.acl.ResourceTypeWithException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.security.core.Authentication;

 /**
  * Callers pass the Authentication in explicitly, so each implementation receives the caller
  * identity as an argument for the operations that take one.
  */
 public interface INamedResourceComponent {
    
     /**
      * Request/response form of adding a resource; the returned AddNamedResourceResponse is the
      * web-service result type, matching the UpdateNamedResourceResponse of the update counterpart
      * below.
      */
     public AddNamedResourceResponse addNamedResource(AddNamedResourceRequest request, Authentication authToken) throws ServiceException;
     public UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest request, Authentication authToken) throws ServiceException;
     /**
      * Overload that takes a name string and an IResourceDefinition directly and returns nothing,
      * so any failure can only surface as a thrown exception rather than through a result.
      */
     public void addNamedResource(String nameInsideMita, IResourceDefinition resource, Authentication authToken) throws ServiceException;
     public void updateNamedResource(String nameInsideMita, IResourceDefinition resource, Authentication authToken) throws ServiceException;
     /**
      * Imports a workspace given as a File into a destination name and folder, with an import
      * option string; the final on the File parameter has no effect on implementing classes, as
      * Java does not carry it into overriding methods.
      */
     public ImportWorkspaceResult importMapInfoWorkspace(String destName, String destFolder,final File mwpFile, String importOption, Authentication principal) throws ServiceException;

     /**
      * Web-service form of delete; deleteNamedResourceREST below takes the same request but
      * returns a DeleteNamedResourceResult instead of the web-service response.
      */
     public DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest request, Authentication authToken) throws ServiceException;
     public DeleteNamedResourceResult deleteNamedResourceREST(DeleteNamedResourceRequest request, Authentication authToken) throws ServiceException;
     /**
      * Batch delete takes a list of requests and returns a list of ProxyResultWrapper, one wrapper
      * type per delete result, in web-service and REST flavours.
      */
     public ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> deleteNamedResources(ArrayList<DeleteNamedResourceRequest> requestList, Authentication authToken) throws ServiceException;
     public ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>> deleteNamedResourcesREST(ArrayList<DeleteNamedResourceRequest> requestList, Authentication authToken) throws ServiceException;
     /**
      * Returns the stored resource content as raw bytes rather than a typed response object.
      */
     public byte[] readNamedResource(ReadNamedResourceRequest request, Authentication authToken) throws ServiceException;
     public ListNamedResourceResponse listNamedResources(ListNamedResourceRequest request, Authentication authToken) throws ServiceException;
 	public SearchNamedResourceResponse searchNamedResource(SearchNamedResourceRequest searchNamedResourceRequestWS, Authentication authToken) throws ServiceException;
     /**
      * Upload has its own status query, getUploadTableStatus, which takes a separate request type.
      */
     public UploadTableResponse uploadTable(UploadTableRequest request, Authentication authToken) throws ServiceException;
     /**
      * Finds resources that refer to the given one; the REST variant below returns the matches as
      * a plain list of NamedResourceReference.
      */
     public SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest request, Authentication authToken) throws ServiceException;
     public ArrayList<NamedResourceReference> searchReferencedInREST(SearchReferencedInRequest request, Authentication authToken) throws ServiceException;
     /**
      * Opposite direction of searchReferencedIn, finding what the given resource refers to, again
      * with a REST variant returning NamedResourceReference items.
      */
     public SearchReferencesResponse searchReferences(SearchReferencesRequest request, Authentication authToken) throws ServiceException;
     public ArrayList<NamedResourceReference> searchReferencesREST(SearchReferencesRequest request, Authentication authToken) throws ServiceException;
     public GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest request, Authentication authToken) throws ServiceException;
     /**
      * Only operation with neither an Authentication argument nor a throws clause.
      */
     public void dispose();
     /**
      * Takes only the caller identity, with no request object, and returns the analyst
      * configuration definition.
      */
     public AnalystConfigurationDefinition describeAnalystConfig(Authentication principal) throws ServiceException;
     public DescriptionResponse describe(DescriptionRequest descReq, Authentication authToken)  throws ServiceException;
     /**
      * Batch overload of describe, returning one ProxyResultWrapper per DescriptionRequest in the
      * given list.
      */
     public ArrayList<ProxyResultWrapper<DescriptionResponse>> describe(ArrayList<DescriptionRequest> descs, Authentication authToken) throws ServiceException;
     /**
      * Rename returns nothing and takes an overwrite flag, so a name clash is governed by that
      * flag and failures surface as exceptions.
      */
     public void rename(String oldName, String newName, boolean overwrite, Authentication authToken) throws ServiceException;
     /**
      * Move names a single resource and a destination folder directly, with an overwrite flag; the
      * batch form below packs the same data into MoveNamedResourceRequest objects.
      */
     public MoveNamedResourceResult moveNamedResource(String name,  String destinationFolder, boolean overwrite, Authentication authToken) throws ServiceException;
     public ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> moveNamedResources(ArrayList<MoveNamedResourceRequest> requestList, Authentication authToken) throws ServiceException;
     /**
      * Two query validators: this one checks a bare query string with an optional compatibility
      * check, the next accepts bound parameters and a handleErrors flag.
      */
     public ValidationInfo validateQueryString(String query, boolean validateCompatibility,  Authentication authToken) throws ServiceException;
     public ValidationInfo validateQuery(String query, ArrayList<BoundParameter> boundParameters, boolean handleErrors, Authentication authToken) throws ServiceException;
     public IConnectionBrowserNode browseConnection(BrowseConnectionRequest request, Authentication authToken) throws ServiceException;
     public HarvestResponse harvest(HarvestRequest request, Authentication authToken) throws ServiceException;
     public void testConnection(TestConnectionRequest request, Authentication authToken) throws ServiceException;
     /**
      * Connection helpers exchange resources by name as plain strings rather than definition
      * objects.
      */
     public ArrayList<String> findCompatibleTablesForConnection(String connReference, Authentication authToken) throws ServiceException;; 
     public ArrayList<String> findCompatibleConnectionsForDataSource(String datasourceName, Authentication authToken) throws ServiceException;; 
     public boolean isFolderValidForDataSource(String folderName, String dataSourcePath, Authentication authToken ) throws ServiceException;;
     /**
      * Points the listed resources at the named connection and reports the outcome as a list of
      * UseConnectionResult.
      */
     public ArrayList<UseConnectionResult> updateTablesToUseConnection(String connectionName, ArrayList<String> namedResources, Authentication authToken ) throws ServiceException;;
     public SearchResponse search(SearchRequest request, Authentication authToken) throws ServiceException;
     public ArrayList<FindDataSourceResponse> findDatasources(ArrayList<FindDataSourceRequest> requestList, Authentication authToken) throws ServiceException;
 	public LocateDataSourceResponse locateDataSources(LocateDataSourceRequest request, Authentication authToken) throws ServiceException;
 	public LocateDatabaseDataSourceResponse locateDatabaseDataSources(LocateDatabaseDataSourceRequest request, Authentication authToken) throws ServiceException;
 	public String createUniqueName(String name, Authentication authToken) throws ServiceException;
 	/**
 	 * Folder checks take no Authentication, unlike most operations; the batch form maps each given
 	 * name to its Boolean answer.
 	 */
 	public boolean isFolder(String name) throws ServiceException;
 	public HashMap<String, Boolean> areFolders(ArrayList<String> nameList) throws ServiceException;
 	public NamedResourceType getResourceType(String name, Authentication authToken) throws ServiceException;
 	/**
 	 * Batch type lookup maps each name to a ResourceTypeWithException rather than a bare
 	 * NamedResourceType.
 	 */
 	public HashMap<String, ResourceTypeWithException> getResourceTypes(ArrayList<String> nameList, Authentication authToken) throws ServiceException;
 	/**
 	 * Admin-side reference search returns plain names, with an includeDataset flag that also
 	 * appears on the remove-ACL lookup below.
 	 */
 	public ArrayList<String> searchReferencesAdmin(SearchReferencesRequest request, boolean includeDataset, Authentication authToken) throws ServiceException;
 	public RemoveAclResources getReferencedResourcesForRemoveAcl(ArrayList<String> namedResources, boolean includeDataset, Authentication authToken) throws ServiceException;
 	/**
 	 * Folder helpers without Authentication; validateFolders maps folder names to Exception
 	 * values.
 	 */
 	public String getExistParentFolder(String folder) throws ServiceException;
 	public HashMap<String, Exception> validateFolders(ArrayList<String> folders) throws ServiceException;
 	/**
 	 * Lists resource names inside a folder, filtered by the given NamedResourceType.
 	 */
 	public ArrayList<String> getResourceNames(String folder, NamedResourceType resourceType, Authentication authToken) throws ServiceException;
 	public ArrayList<String> listSymbolFolders(Authentication authToken) throws ServiceException;
 	/**
 	 * Returns symbols in a folder; getSymbolData controls whether symbol data is requested
 	 * alongside the symbol information.
 	 */
 	public ArrayList<SymbolInfo> getCustomSymbols(String folder, boolean getSymbolData, Authentication authToken) throws ServiceException;
 	public void saveCustomSymbol(String symbolFilePath, String symbolData, Authentication authToken) throws ServiceException;
 	public void deleteCustomSymbol(String symbolName, Authentication authToken) throws ServiceException;
 	/**
 	 * User-folder operations take lists of user names and act on all of them in one call.
 	 */
 	public void createUsersFolder(ArrayList<String> users, Authentication authToken) throws ServiceException;
 	public void deleteUsersFolder(ArrayList<String> users, Authentication authToken) throws ServiceException;
 	public ArrayList<String> listUsersFolder(Authentication authToken) throws ServiceException;


 	/*Methods for handling project thumbnails*/
 	public byte[] getProjectThumbnail(String namedResourceName, Authentication authToken)
 			throws ServiceException;

 	/**
 	 * Puts a thumbnail supplied as a String, while the getter above returns raw bytes.
 	 */
 	public void putProjectThumbnail(String namedResourceName, String thumbnailImageStr, Authentication authToken)
 			throws ServiceException;
 	/**
 	 * Finds references to a table by name, narrowed by its TableType.
 	 */
 	public ArrayList<String> searchTableReferences(String tableName, TableType tableType, Authentication authToken) throws ServiceException;
   	public ArrayList<FeatureTypeResponse> getFeatureTypes(String name, Authentication authToken) throws ServiceException;
    /**
     * WFS namespace add and update take a WFSNamespaceDefinition, whereas delete takes only a
     * service name string.
     */
    public void addWFSNamespace(String nameInsideMita, WFSNamespaceDefinition definition, Authentication authToken) throws ServiceException;
    public void updateWFSNamespace(String nameInsideMita, WFSNamespaceDefinition definition, Authentication authToken) throws ServiceException;
    public void deleteWFSNamespace(String nameInsideMita, String serviceName, Authentication authToken) throws ServiceException;
 }
