// Stand-in for the engine interface INamedResourceServiceProxy: every operation of the named-resource service (its SOAP
// operations and those of its REST front). Not the product's code.
package com.mapinfo.midev.service.namedresource;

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
import com.mapinfo.midev.service.namedresource.v1.*;
import com.mapinfo.midev.service.namedresource.ws.v1.ServiceException;

import java.io.File;
import java.util.ArrayList;

public interface INamedResourceServiceProxy {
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

    void dispose();

    DeleteNamedResourceResult deleteNamedResourceREST(DeleteNamedResourceRequest request) throws ServiceException;

    ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> deleteNamedResources(
            ArrayList<DeleteNamedResourceRequest> requests) throws ServiceException;

    ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>> deleteNamedResourcesREST(
            ArrayList<DeleteNamedResourceRequest> requests) throws ServiceException;

    ArrayList<NamedResourceReference> searchReferencedInREST(SearchReferencedInRequest request) throws ServiceException;

    ArrayList<NamedResourceReference> searchReferencesREST(SearchReferencesRequest request) throws ServiceException;

    AnalystConfigurationDefinition describeAnalystConfig() throws ServiceException;

    DescriptionResponse describe(DescriptionRequest request) throws ServiceException;

    ArrayList<ProxyResultWrapper<DescriptionResponse>> describe(ArrayList<DescriptionRequest> requests)
            throws ServiceException;

    void rename(String path, String newName, boolean force) throws ServiceException;

    MoveNamedResourceResult moveNamedResource(String path, String targetPath, boolean force) throws ServiceException;

    ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> moveNamedResources(
            ArrayList<MoveNamedResourceRequest> requests) throws ServiceException;

    void addNamedResource(String path, IResourceDefinition definition) throws ServiceException;

    void updateNamedResource(String path, IResourceDefinition definition) throws ServiceException;

    ImportWorkspaceResult importMapInfoWorkspace(String workspace, String path, File workspaceFile, String localPath)
            throws ServiceException;

    void testConnection(TestConnectionRequest request) throws ServiceException;

    ValidationInfo validateQueryString(String query, boolean isSimpleView) throws ServiceException;

    ValidationInfo validateQuery(String query, ArrayList<BoundParameter> boundParameters, boolean isSimpleView)
            throws ServiceException;

    IConnectionBrowserNode browseConnection(BrowseConnectionRequest request) throws ServiceException;

    HarvestResponse harvest(HarvestRequest request) throws ServiceException;

    ArrayList<String> findCompatibleTablesForConnection(String connectionPath) throws ServiceException;

    ArrayList<String> findCompatibleConnectionsForDataSource(String tablePath) throws ServiceException;

    boolean isFolderValidForDataSource(String folder, String dataSource) throws ServiceException;

    ArrayList<String> getResourceNames(String path, NamedResourceType type) throws ServiceException;

    ArrayList<UseConnectionResult> updateTablesToUseConnection(String connectionPath, ArrayList<String> tablePaths)
            throws ServiceException;

    ArrayList<FindDataSourceResponse> findDataSources(ArrayList<FindDataSourceRequest> requests) throws ServiceException;

    LocateDataSourceResponse locateDataSources(LocateDataSourceRequest request) throws ServiceException;

    LocateDatabaseDataSourceResponse locateDatabaseDataSources(LocateDatabaseDataSourceRequest request)
            throws ServiceException;

    String createUniqueName(String path) throws ServiceException;

    SearchResponse search(SearchRequest request) throws ServiceException;

    ArrayList<String> listSymbolFolders() throws ServiceException;

    ArrayList<SymbolInfo> getCustomSymbols(String path, boolean includeImage) throws ServiceException;

    void saveCustomSymbol(String path, String image) throws ServiceException;

    void deleteCustomSymbol(String path) throws ServiceException;

    void createUsersFolder(ArrayList<String> users) throws ServiceException;

    void deleteUsersFolder(ArrayList<String> users) throws ServiceException;

    ArrayList<String> listUsersFolder() throws ServiceException;

    byte[] getThumbnail(String path) throws ServiceException;

    void putThumbnail(String path, String image) throws ServiceException;

    ArrayList<String> searchTableReferences(String path, TableType tableType) throws ServiceException;

    ArrayList<FeatureTypeResponse> getFeatureTypes(String namespace) throws ServiceException;

    void addWFSNamespace(String path, WFSNamespaceDefinition definition) throws ServiceException;

    void updateWFSNamespace(String path, WFSNamespaceDefinition definition) throws ServiceException;

    void deleteWFSNamespace(String path, String namespace) throws ServiceException;
}
