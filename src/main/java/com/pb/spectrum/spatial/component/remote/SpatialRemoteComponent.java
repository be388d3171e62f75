/*
 * Acts as the single remote entry point for the spatial module: it builds one instance of each
 * spatial subcomponent and answers the many interface methods it implements by forwarding each
 * call to the field that owns that area. Feature, named-resource, mapping, tiling, WMS, WFS, WMTS,
 * project, geometry and data calls go to their components; cache, file-pool and repository
 * statistics go to management proxies. The constructor prepares the local repository and numeric
 * precision first. The container then calls initialize(), which seeds default repository
 * resources, and dispose() later releases components and the repository. A few REST-style feature
 * searches build requests from raw strings, run them, and write the result cursor into an
 * in-memory JSON BinaryResponse, disposing the cursor in a finally block.
 */
package com.pb.spectrum.spatial.component.remote;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.component.spatial.DataBean;
import com.g1.component.spatial.Field;
import com.g1.component.spatial.QueryBean;
import com.g1.dcg.component.Disposable;
import com.g1.dcg.component.Initializable;
import com.g1.dcg.component.remote.RemoteComponent;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.sort.SortColumn;
import com.mapinfo.geometry.geojson.GeometryConverter;
import com.mapinfo.midev.common.util.BasicMimeMapping;
import com.mapinfo.midev.common.util.MimeTypes;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.IConnectionBrowserNode;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.feature.service.SearchResponse;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.geometry.serial.GeometryBLOB;
import com.mapinfo.midev.io.channels.FileChannelPoolStatistics;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.maptiling.ITileDefinition;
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
import com.mapinfo.midev.namedresource.service.SymbolInfo;
import com.mapinfo.midev.namedresource.service.TestConnectionRequest;
import com.mapinfo.midev.namedresource.service.UseConnectionResult;
import com.mapinfo.midev.namedresource.service.ValidationInfo;
import com.mapinfo.midev.namedresource.service.definition.IResourceDefinition;
import com.mapinfo.midev.namedresource.service.definition.WFSNamespaceDefinition;
import com.mapinfo.midev.namedresource.service.definition.analyst.AnalystConfigurationDefinition;
import com.mapinfo.midev.namedresource.service.definition.analyst.project.ProjectDefinition;
import com.mapinfo.midev.namedresource.service.mws.ImportWorkspaceResult;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.persistence.json.jackson.feature.FeatureCollectionWriter;
import com.mapinfo.midev.persistence.json.jackson.feature.FeatureCollectionWriterFactory;
import com.mapinfo.midev.raster.mrr.jmx.IMRRCacheProxy;
import com.mapinfo.midev.raster.mrr.jmx.MRRCacheProxy;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.RepositoryRuntimeException;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.RangeBinList;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.DescribeNamedTablesResponse;
import com.mapinfo.midev.service.feature.DescribeTableResponse;
import com.mapinfo.midev.service.feature.InsertFeaturesResponse;
import com.mapinfo.midev.service.feature.json.DescribeTableResponseWriter;
import com.mapinfo.midev.service.feature.json.DescribeTableResponseWriterFactory;
import com.mapinfo.midev.service.feature.json.DescribeTablesResponseWriter;
import com.mapinfo.midev.service.feature.json.DescribeTablesResponseWriterFactory;
import com.mapinfo.midev.service.feature.response.json.bean.ModifyFeaturesBySQLRequest;
import com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteFeaturesResponse;
import com.mapinfo.midev.service.feature.rest.v1.CalculateRangeNamedTableRequest;
import com.mapinfo.midev.service.feature.rest.v1.Marshallers;
import com.mapinfo.midev.service.feature.util.FeatureServiceUtilities;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyRequest;
import com.mapinfo.midev.service.feature.v1.DeleteByPrimaryKeyResponse;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLRequest;
import com.mapinfo.midev.service.feature.v1.DeleteBySQLResponse;
import com.mapinfo.midev.service.feature.v1.DescribeTableRequest;
import com.mapinfo.midev.service.feature.v1.InsertBySQLRequest;
import com.mapinfo.midev.service.feature.v1.InsertFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.ListFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.ListFeaturesResponse;
import com.mapinfo.midev.service.feature.v1.ListTableNamesRequest;
import com.mapinfo.midev.service.feature.v1.ListTableNamesResponse;
import com.mapinfo.midev.service.feature.v1.SearchAtPointRequest;
import com.mapinfo.midev.service.feature.v1.SearchAtPointResponse;
import com.mapinfo.midev.service.feature.v1.SearchByIdRequest;
import com.mapinfo.midev.service.feature.v1.SearchByIdResponse;
import com.mapinfo.midev.service.feature.v1.SearchBySQLRequest;
import com.mapinfo.midev.service.feature.v1.SearchBySQLResponse;
import com.mapinfo.midev.service.feature.v1.SearchEnvelopeIntersectsRequest;
import com.mapinfo.midev.service.feature.v1.SearchEnvelopeIntersectsResponse;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsEnvelopeRequest;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsEnvelopeResponse;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsRequest;
import com.mapinfo.midev.service.feature.v1.SearchIntersectsResponse;
import com.mapinfo.midev.service.feature.v1.SearchNearestEdgeRequest;
import com.mapinfo.midev.service.feature.v1.SearchNearestEdgeResponse;
import com.mapinfo.midev.service.feature.v1.SearchNearestRequest;
import com.mapinfo.midev.service.feature.v1.SearchNearestResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinDistanceRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinDistanceResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinEnvelopeRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinEnvelopeResponse;
import com.mapinfo.midev.service.feature.v1.SearchWithinPolygonRequest;
import com.mapinfo.midev.service.feature.v1.SearchWithinPolygonResponse;
import com.mapinfo.midev.service.feature.v1.UpdateBySQLRequest;
import com.mapinfo.midev.service.feature.v1.UpdateBySQLResponse;
import com.mapinfo.midev.service.feature.v1.UpdateFeaturesRequest;
import com.mapinfo.midev.service.feature.v1.UpdateFeaturesResponse;
import com.mapinfo.midev.service.feature.ws.v1.ServiceException;
import com.mapinfo.midev.service.geometries.v1.Geometry;
import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.geometries.v1.Pos;
import com.mapinfo.midev.service.mapping.DescribeNamedFeatureLabelSourceResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedFeatureLabelSourcesResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedLayerResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedLayersResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedMapResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedMapsResponse;
import com.mapinfo.midev.service.mapping.DescribeNamedResourceRequest;
import com.mapinfo.midev.service.mapping.DescribeNamedResourcesRequest;
import com.mapinfo.midev.service.mapping.GetMapLegendRequest;
import com.mapinfo.midev.service.mapping.GetNamedMapLegendRequest;
import com.mapinfo.midev.service.mapping.RestGetMapLegendRequest;
import com.mapinfo.midev.service.mapping.RestRenderMapRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertMapViewRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertMapViewResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertPointToXYRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertPointToXYResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToEnvelopeRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToEnvelopeResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToLineStringRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToLineStringResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPointRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPointResponse;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPolygonRequest;
import com.mapinfo.midev.service.mapping.v1.ConvertXYToPolygonResponse;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedStyleRequest;
import com.mapinfo.midev.service.mapping.v1.DescribeNamedStyleResponse;
import com.mapinfo.midev.service.mapping.v1.GetLengthRequest;
import com.mapinfo.midev.service.mapping.v1.GetLengthResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapBoundsRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapBoundsResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapCenterRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapCenterResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapLegendsResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapScaleRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapScaleResponse;
import com.mapinfo.midev.service.mapping.v1.GetMapZoomLevelRequest;
import com.mapinfo.midev.service.mapping.v1.GetMapZoomLevelResponse;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapLegendsResponse;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapWithOverlayLegendRequest;
import com.mapinfo.midev.service.mapping.v1.GetNamedMapWithOverlayLegendResponse;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesRequest;
import com.mapinfo.midev.service.mapping.v1.ListMapImageMimeTypesResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedLayersResponse;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsRequest;
import com.mapinfo.midev.service.mapping.v1.ListNamedMapsResponse;
import com.mapinfo.midev.service.mapping.v1.MapImageResponse;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByCenterRequest;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByCenterResponse;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByXYRequest;
import com.mapinfo.midev.service.mapping.v1.PanNamedMapByXYResponse;
import com.mapinfo.midev.service.mapping.v1.RenderInlineNamedMapRequest;
import com.mapinfo.midev.service.mapping.v1.RenderInlineNamedMapResponse;
import com.mapinfo.midev.service.mapping.v1.RenderMapRequest;
import com.mapinfo.midev.service.mapping.v1.RenderMapResponse;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapRequest;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapResponse;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapWithOverlayRequest;
import com.mapinfo.midev.service.mapping.v1.RenderNamedMapWithOverlayResponse;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByLevelRequest;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByLevelResponse;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByScaleRequest;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByScaleResponse;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByWindowRequest;
import com.mapinfo.midev.service.mapping.v1.ZoomNamedMapByWindowResponse;
import com.mapinfo.midev.service.mapping.ws.v1.IsLayerRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsMapRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.IsTableRenderableWithCoordSysRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderLayerRequest;
import com.mapinfo.midev.service.mapping.ws.v1.RenderTableRequest;
import com.mapinfo.midev.service.maptiling.rest.operations.GetMapsOperationResponse;
import com.mapinfo.midev.service.maptiling.rest.operations.GetTileResponse;
import com.mapinfo.midev.service.maptiling.rest.v1.SrsBounds;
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
import com.mapinfo.midev.service.table.v1.NamedTable;
import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;
import com.mapinfo.midev.service.wmts.rest.v1.WMTSHttpRequest;
import com.mapinfo.midev.type.MVL;
import com.mapinfo.midev.util.MapInfoRuntimeException;
import com.mapinfo.midev.wfs.WFSResponse;
import com.mapinfo.midev.wfs.rest.v1.HttpRequest;
import com.mapinfo.midev.wms.WMSResponse;
import com.mapinfo.midev.wms.WMSServletRequest;
import com.mapinfo.midev.wmts.cache.CacheInfo;
import com.mapinfo.midev.wmts.processor.GetTileRequest;
import com.mapinfo.midev.wmts.processor.WMTSResponse;
import com.pb.component.spatial.SerializableMap;
import com.pb.spectrum.spatial.common.CommonUtil;
import com.pb.spectrum.spatial.common.SpatialServiceType;
import com.pb.spectrum.spatial.common.admin.IAdministration;
import com.pb.spectrum.spatial.common.admin.LoggingSupport;
import com.pb.spectrum.spatial.common.admin.MonitoredProcessSupport;
import com.pb.spectrum.spatial.common.util.UploadNamedResource;
import com.pb.spectrum.spatial.component.acl.RemoveAclResources;
import com.pb.spectrum.spatial.component.acl.ResourceTypeWithException;
import com.pb.spectrum.spatial.component.data.DataComponent;
import com.pb.spectrum.spatial.component.data.IDataComponent;
import com.pb.spectrum.spatial.component.feature.BinaryResponse;
import com.pb.spectrum.spatial.component.feature.FeatureComponent;
import com.pb.spectrum.spatial.component.feature.IFeatureComponent;
import com.pb.spectrum.spatial.component.geometry.GeometryComponent;
import com.pb.spectrum.spatial.component.geometry.IGeometryComponent;
import com.pb.spectrum.spatial.component.manager.IManagerServiceComponent;
import com.pb.spectrum.spatial.component.manager.ISpatialDataSourceComponent;
import com.pb.spectrum.spatial.component.manager.LegacyRepository;
import com.pb.spectrum.spatial.component.manager.ManagerServiceComponent;
import com.pb.spectrum.spatial.component.manager.SpatialDataSourceComponent;
import com.pb.spectrum.spatial.component.mapping.IMappingComponent;
import com.pb.spectrum.spatial.component.mapping.MappingComponent;
import com.pb.spectrum.spatial.component.maptiling.IMapTilingComponent;
import com.pb.spectrum.spatial.component.maptiling.MapTilingComponent;
import com.pb.spectrum.spatial.component.miproaddin.IMIProAddinComponent;
import com.pb.spectrum.spatial.component.namedresource.INamedResourceComponent;
import com.pb.spectrum.spatial.component.namedresource.NamedResourceComponent;
import com.pb.spectrum.spatial.component.project.IProjectComponent;
import com.pb.spectrum.spatial.component.project.ProjectComponent;
import com.pb.spectrum.spatial.component.wfs.IWfsComponent;
import com.pb.spectrum.spatial.component.wfs.WfsComponent;
import com.pb.spectrum.spatial.component.wms.IWmsComponent;
import com.pb.spectrum.spatial.component.wms.WmsComponent;
import com.pb.spectrum.spatial.component.wmts.IWmtsComponent;
import com.pb.spectrum.spatial.component.wmts.WmtsComponent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ws.rs.core.MediaType;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.SuppressPropertiesBeanIntrospector;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;

@RemoteComponent(name = "Spatial Component", module = "spatial", threadsafe = true)
public final class SpatialRemoteComponent
  implements Initializable, Disposable,
  IFeatureComponent,
  IWfsComponent,
  INamedResourceComponent,
  IWmsComponent,
  IMappingComponent,
  IMapTilingComponent,
  IGeometryComponent,
  ISpatialDataSourceComponent,
  IManagerServiceComponent,
  IWmtsComponent,
  IDataComponent,
  IMIProAddinComponent,
  IProjectComponent,
  IAdministration,
  IManagedRemoteOperations {

  /**
   * Records the lifecycle steps Init, Started and Stopped, plus repository initialization errors
   * with their cause.
   */
  private static final Logger              LOG                  = LoggerFactory.getLogger(SpatialRemoteComponent.class);
  /**
   * Shared by every thread using this instance. A configured Jackson ObjectMapper can serialize
   * concurrently, so the count-only responses and the non-JSON searchAtPoint branch both use it
   * without locking.
   */
  private static final ObjectMapper JACKSON_OBJECT_MAPPER = ObjectMapperFactory.defaultInstance();
  /**
   * Backs the debug-enabled and log-file getters and setters; those four methods only read or
   * write through this object.
   */
  private final LoggingSupport loggingSupport;
  /**
   * Used only by upload and replace, which store uploaded data under a caller-given directory.
   */
  private final DataComponent dataComponent;
  /**
   * Used only to parse WKT text into a coordinate system.
   */
  private final GeometryComponent geometryComponent;
  /**
   * Serves the feature search, describe, insert, update and delete calls, and is also handed to
   * restDescribeTablesSupport, so both paths share one feature component instance.
   */
  private final FeatureComponent           featureComponent;
  /**
   * Serves named-resource calls; disposed explicitly in dispose() along with featureComponent.
   */
  private final NamedResourceComponent     namedResourceComponent;
  /**
   * Receives WFS HTTP requests through process(HttpRequest, Authentication) and reports the WFS
   * configuration location.
   */
  private final WfsComponent               wfsComponent;
  /**
   * Typed by its interface and backed by a SpatialDataSourceComponent built over a
   * LegacyRepository. It owns the int query, cursor and source handles returned by the prepare and
   * open methods below and released by the matching close methods.
   */
  private final ISpatialDataSourceComponent  spatialDataSourceComponent;
  /**
   * Typed by its interface; converts between Properties and stored definition bytes and builds
   * named tables, tiles, connections and maps.
   */
  private final IManagerServiceComponent   managerServiceComponent;
  /**
   * Serves single-resource mapping calls directly; the plural describe calls reach it through
   * describeNamedResourcesSupport instead.
   */
  private final MappingComponent           mappingComponent;
  /**
   * Serves the Properties-driven tile calls, tile cache clearing, SRS bounds and
   * requireInitialization.
   */
  private final MapTilingComponent         mapTilingComponent;
  /**
   * Handles WMS servlet requests and reports the WMS configuration location.
   */
  private final WmsComponent               wmsComponent;
  /**
   * Handles WMTS capabilities, tiles, raw HTTP requests and the WMTS tile cache.
   */
  private final WmtsComponent              wmtsComponent;
  /**
   * Serves named-project listing, description, add, update, delete and thumbnail calls.
   */
  private final ProjectComponent           projectComponent;
  /**
   * Exposes resource cache statistics and tuning: hit, miss and load counts, capacity, expiry,
   * update-check policy and removal by path.
   */
  private final CacheMBeanProxy            cacheMBeanProxy;
  /**
   * Its only use here is closeNativeHandles().
   */
  private final IMRRCacheProxy             mrrCacheProxy;
  /**
   * Reports whether the TAB file handle pool is enabled, returns its statistics and clears it.
   */
  private final ITABFileHandlePoolMBean    m_tabFileHandlePoolBean;
  /**
   * Same role as m_tabFileHandlePoolBean, for shape file handles.
   */
  private final IShapeFileHandlePoolMBean  m_shapeFileHandlePoolBean;
  /**
   * Returns repository consistency, index consistency and statistics reports as strings.
   */
  private final RepositoryMBeanProxy       m_repositoryBean;
  /**
   * Answers describeNamedTablesRest by combining a DescribeNamedTablesRequest with the caller's
   * list of permitted resources.
   */
  private final RestDescribeTablesSupport  restDescribeTablesSupport;
  /**
   * Answers the plural describeNamedMaps, describeNamedLayers and describeNamedFeatureLabelSources
   * calls, each with a permitted-resource list.
   */
  private final DescribeNamedResourcesSupport describeNamedResourcesSupport;
  /**
   * Runs once per instance before initialize(). The two CommonUtil calls come before any
   * subcomponent is created, so each subcomponent is constructed after the local repository and
   * default precision are set. Construction then follows dependency order: the two support helpers
   * are built only after the component they wrap, since they take that field as an argument.
   */
  public SpatialRemoteComponent() {

    LOG.info("Init");
    // Called here, ahead of initialize(), because initialize() and the subcomponents both work
    // against the repository that this configures.
    CommonUtil.configureLocalRepository();
    CommonUtil.setupDefaultPrecision();

    loggingSupport = new LoggingSupport();
    // Registers the Commons BeanUtils introspector that hides the "class" property, so
    // PropertyUtils lookups cannot walk from a bean to getClass(). The registration is static and
    // applies to every PropertyUtils user in the JVM, not only this instance.
    PropertyUtils.addBeanIntrospector(SuppressPropertiesBeanIntrospector.SUPPRESS_CLASS);

    dataComponent = new DataComponent();
    geometryComponent = new GeometryComponent();
    featureComponent = new FeatureComponent();

    // Has to follow the featureComponent assignment. Java rejects reading a blank final field
    // before it is definitely assigned, so moving this line up stops compilation.
    restDescribeTablesSupport = new RestDescribeTablesSupport(featureComponent);

    namedResourceComponent = new NamedResourceComponent();
    wfsComponent = new WfsComponent();
    // The data source component gets its own LegacyRepository instance; this class keeps no other
    // reference to it.
    spatialDataSourceComponent = new SpatialDataSourceComponent(new LegacyRepository());
    managerServiceComponent = new ManagerServiceComponent();
    mappingComponent = new MappingComponent();

    // Has to follow the mappingComponent assignment for the same definite-assignment reason as
    // restDescribeTablesSupport.
    describeNamedResourcesSupport = new DescribeNamedResourcesSupport(mappingComponent);

    mapTilingComponent = new MapTilingComponent();
    wmsComponent = new WmsComponent();
    wmtsComponent = new WmtsComponent();
    projectComponent = new ProjectComponent();
    mrrCacheProxy = new MRRCacheProxy();

    // The four management proxies are created last and depend on no other field, so their order
    // among themselves does not matter.
    cacheMBeanProxy = new CacheMBeanProxy();
    m_tabFileHandlePoolBean = new TABFileHandlePoolMBeanProxy();
    m_shapeFileHandlePoolBean = new ShapeFileHandlePoolMBeanProxy();
    m_repositoryBean = new RepositoryMBeanProxy();
  }

  /**
   * Called by the container after construction. If initializeRepository throws, the
   * RepositoryRuntimeException propagates and "Started" is never logged.
   */
  public void initialize() {
    initializeRepository();
    LOG.info("Started");
  }

  /**
   * Disposes the feature and named-resource components first and shuts the repository down last,
   * after both of those components have been released. The other subcomponents get no dispose call
   * here. shutdown() also reaches this method from its worker thread.
   */
  @Override
  public void dispose() {
    featureComponent.dispose();
    namedResourceComponent.dispose();
    Repository.shutdown();
    LOG.info("Stopped");
  }

  /**
   * Safe to call more than once, because the default resources are written only when the
   * configuration path is absent. The try-with-resources block closes the session on success and
   * on failure. Any exception, checked or not, is logged with its stack trace and replaced by a
   * RepositoryRuntimeException. The cause is not attached to it, so details appear only in the
   * log.
   */
  @Override
  public void initializeRepository() {
    try (Session session = Repository.login()) {
      // The presence of this single path is used as the marker that the repository is already
      // initialized. A repository that has the path but lacks other default resources is left
      // unchanged.
      if (!session.pathExists("/Configuration/FeatureConfiguration")) {
        UploadNamedResource.initializeJackrabbitResources(session);
      }
    } catch (Exception ex) {
      LOG.error("Error Initializing Repository", ex);
      throw new RepositoryRuntimeException("Error Initializing Repository - See log for details");
    }
  }

  /**
   * Both memory readings and the runtime name come from MonitoredProcessSupport, not from any
   * subcomponent; exceptions it throws pass through unchanged.
   */
  public Long[] getHeapMemoryUsage() throws Exception {
    return MonitoredProcessSupport.getHeapMemoryUsage();
  }

  public Long[] getNonHeapMemoryUsage() throws Exception {
    return MonitoredProcessSupport.getNonHeapMemoryUsage();
  }

  public String getRuntimeName() throws Exception {
    return MonitoredProcessSupport.getRuntimeName();
  }

  /**
   * Reads the current debug flag from loggingSupport, so its value reflects any earlier
   * setDebugEnabled call on this instance.
   */
  public boolean getDebugEnabled() {
      return this.loggingSupport.getDebugEnabled();
  }

    public void setDebugEnabled(boolean enabled) {
        this.loggingSupport.setDebugEnabled(enabled);
    }

    /**
     * The log file path is held by loggingSupport; setLogFile changes what this returns.
     */
    public String getLogFile() {
        return this.loggingSupport.getLogFile();
    }

    public void setLogFile(String file) {
        this.loggingSupport.setLogFile(file);
    }

  /**
   * Shuts down the component in a separate thread after a short delay, then exits the process.
   */
  @Override
  public void shutdown() {
      // Logs before the worker thread starts, so the message appears even if the process exits
      // right after.
      LOG.info("Received a manual shutdown request. Spatial Remote is shutting down.");
      // Runs on a new thread, so shutdown() returns to its caller at once, before dispose and exit
      // happen.
      new Thread(() -> {
          try {
              // If the sleep is interrupted, the catch block swallows it and dispose() is skipped,
              // but the finally block still exits the process.
              Thread.sleep(100);
              dispose();
          } catch (InterruptedException e) {
              // ignore
          } finally {
              // Inside finally, so the JVM exits with status 0 even if dispose() throws a runtime
              // exception; such an exception is not logged here.
              Runtime.getRuntime().exit(0);
          }
      }).start();
  }

  /**
   * The feature methods from here to getNamedTableRanges mostly forward the request and
   * authentication to featureComponent unchanged. Only the BinaryResponse-returning overloads do
   * their own request building or serialization.
   */
  @Override
  public ListTableNamesResponse listTableNames(ListTableNamesRequest request, Authentication auth) throws ServiceException {
    return featureComponent.listTableNames(request,auth);
  }

  @Override
  public com.mapinfo.midev.service.feature.ListTableNamesResponse listTableNamesRest(com.mapinfo.midev.service.feature.ListTableNamesRequest request,Authentication auth)
      throws ServiceException {
    return featureComponent.listTableNamesRest(request,auth);
  }

  @Override
  public DescribeTableResponse describeTable(DescribeTableRequest request,Authentication auth) throws ServiceException {
    return featureComponent.describeTable(request,auth);
  }

  /**
   * Builds the JSON-form describe request from two strings, runs it, and renders the table,
   * geohash index, raster and view metadata as a single JSON object. The whole document is built
   * in memory before the BinaryResponse is returned.
   */
  @Override
  public BinaryResponse describeTableRest(String tableName, String locale,Authentication auth)
      throws ServiceException {
    final com.mapinfo.midev.service.feature.json.DescribeTableRequest request = new com.mapinfo.midev.service.feature.json.DescribeTableRequest();
    request.setTableName(tableName);
    request.setLocale(locale);

    // Reuses the request-object overload's feature call, so both describe paths share the same
    // featureComponent logic.
    final com.mapinfo.midev.service.feature.json.DescribeTableResponse response = featureComponent.describeTableRest(request,auth);

    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    final DescribeTableResponseWriter describeTableWriter = DescribeTableResponseWriterFactory.createWriter(baos);
    // Passes four metadata parts separately; any of them the response leaves empty is up to the
    // writer to handle.
    describeTableWriter.writeDescribeTableAsObject(response.getTableMetaData(), response.getGeoHashIndexMetadata(),
                                                   response.getRasterMetadata(), response.getViewTableMetadata());

    // Yields the media type application/json with charset=utf-8. The other JSON BinaryResponse
    // builders in this class construct the same value.
    return new BinaryResponse(baos.toByteArray(), new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(),
                                                                MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8"));

  }

  @Override
  public com.mapinfo.midev.service.feature.json.DescribeTableResponse describeTableRest(
          com.mapinfo.midev.service.feature.json.DescribeTableRequest request,Authentication auth)  throws ServiceException {
    return featureComponent.describeTableRest(request,auth);
  }
  
  @Override
  public DescribeNamedTablesResponse describeNamedTables(DescribeNamedTablesRequest request, Authentication auth)
    throws ServiceException {
    return featureComponent.describeNamedTables(request, auth);
  }
  
  /**
   * Permission filtering happens in restDescribeTablesSupport using resourcesWithPermission. This
   * method only serializes the resulting response into JSON bytes.
   */
  @Override
  public BinaryResponse describeNamedTablesRest(DescribeNamedTablesRequest request, 
                                                ArrayList<String> resourcesWithPermission,
                                                Authentication auth) throws ServiceException {
    final DescribeNamedTablesResponse response = restDescribeTablesSupport.describeTables(request, resourcesWithPermission, auth);

    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    final DescribeTablesResponseWriter describeTablesWriter = DescribeTablesResponseWriterFactory.createWriter(baos);
    describeTablesWriter.writeDescribeTables(response);

    return new BinaryResponse(baos.toByteArray(), new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(),
                                                                MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8"));
  }

  @Override
  public ListFeaturesResponse listFeatures(ListFeaturesRequest request, Authentication auth)
    throws ServiceException {
    return featureComponent.listFeatures(request,auth);
  }

  @Override
  public long getFeatureCount(String tableName, String locale, Authentication auth) throws ServiceException {
    return featureComponent.getFeatureCount(tableName,locale,auth);
  }

  @Override
  public long searchAtPointCount(String tableName, String geomName, String point, String tolerance,
                                 String locale, Authentication authentication) throws ServiceException {
    return featureComponent.searchAtPointCount(tableName, geomName, point, tolerance, locale, authentication);
  }

  @Override
  public SearchBySQLResponse searchBySQL(final SearchBySQLRequest request,Authentication auth) throws ServiceException {
    return featureComponent.searchBySQL(request,auth);
  }

  /**
   * Converts the component-level request into the core SearchBySQLRequest with its builder: query
   * first, then page info, locale and bound parameters. It then turns the returned cursor into
   * JSON feature-collection bytes. The cursor is disposed inside buildBinaryResponse.
   */
  @Override
  public BinaryResponse searchBySQL(final com.pb.spectrum.spatial.component.feature.SearchBySQLRequest request,Authentication auth) throws ServiceException {
    final com.mapinfo.midev.feature.service.SearchBySQLRequest coreRequest = com.mapinfo.midev.feature.service.SearchBySQLRequest.newBuilder(request.getQuery())
                                                                                                                                 .setPageInfo(request.getPageInfo())
                                                                                                                                 .setLocale(request.getLocale())
                                                                                                                                 .setParameters(request.getBoundParameters())
                                                                                                                                 .build();
    final SearchResponse coreResponse = featureComponent.searchBySQL(coreRequest,auth);
    return buildBinaryResponse(coreResponse);
  }

    /**
     * Unlike the BinaryResponse overload, this hands back the core SearchResponse as is, so its
     * cursor is not disposed here.
     */
    @Override
    public SearchResponse searchBySQL(com.mapinfo.midev.feature.service.SearchBySQLRequest request, Authentication auth) throws ServiceException {
        return featureComponent.searchBySQL(request, auth);
    }

    @Override
  public SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest request, Authentication auth)
    throws ServiceException {
    return featureComponent.searchWithinDistance(request,auth);
  }

  @Override
  public SearchAtPointResponse searchAtPoint(SearchAtPointRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchAtPoint(request,auth);
  }

  @Override
  public SearchResponse searchAtPointRest(SearchAtPointRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchAtPointRest(request,auth);
  }

  @Override
  public SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchWithinEnvelope(request,auth);
  }

  @Override
  public SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchWithinPolygon(request,auth);
  }

  @Override
  public SearchIntersectsResponse searchIntersects(SearchIntersectsRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchIntersects(request,auth);
  }

  @Override
  public SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchIntersectsEnvelope(request,auth);
  }

  @Override
  public SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchEnvelopeIntersects(request,auth);
  }

  @Override
  public SearchNearestResponse searchNearest(SearchNearestRequest request,Authentication auth) throws ServiceException {
    return featureComponent.searchNearest(request,auth);
  }

  @Override
  public SearchResponse searchNearestRest(SearchNearestRequest request,Authentication auth) throws ServiceException {
    return featureComponent.searchNearestRest(request,auth);
  }

  @Override
  public SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.searchNearestEdge(request,auth);
  }

  @Override
  public SearchByIdResponse searchById(SearchByIdRequest request,Authentication auth) throws ServiceException {
    return featureComponent.searchById(request,auth);
  }

  @Override
  public SearchResponse searchByIdRest(SearchByIdRequest request,Authentication auth) throws ServiceException {
    return featureComponent.searchByIdRest(request,auth);
  }

  /**
   * Builds a SearchByIdRequest from plain strings. The response SRS and locale are set even when
   * null, while the attribute list is added only when attributes is non-null. The REST search path
   * is used, and its cursor is written out as a JSON feature collection.
   */
  @Override
  public BinaryResponse searchById(final String tableName, final String attributes, final String key, final String locale,
                                   final String destinationSrs,Authentication auth) throws ServiceException {

    final SearchByIdRequest request = new SearchByIdRequest();
    request.setResponseSrsName(destinationSrs);
    final NamedTable table = new NamedTable();
    table.setName(tableName);
    request.setTable(table);
    if (attributes != null) {
      // Parsing of the attributes string is left to Marshallers, so its accepted format and errors
      // come from there.
      request.setAttributeList(Marshallers.toAttributeList(attributes));
    }
    request.setLocale(locale);
    request.setKey(key);
    final SearchResponse coreResponse = featureComponent.searchByIdRest(request,auth);
    return buildBinaryResponse(coreResponse);
  }

  @Override
  public InsertFeaturesResponse insertFeatures(InsertFeaturesRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.insertFeatures(request,auth);
  }

  @Override
  public UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.updateFeatures(request,auth);
  }

  @Override
  public UpdateBySQLResponse updateBySQL(UpdateBySQLRequest request,Authentication auth) throws ServiceException {
    return featureComponent.updateBySQL(request,auth);
  }

  @Override
  public DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.deleteByPrimaryKey(request,auth);
  }

  @Override
  public DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest request,Authentication auth)
    throws ServiceException {
    return featureComponent.deleteBySQL(request,auth);
  }

  @Override
  public String getFeatureConfigLocation() {
    return featureComponent.getFeatureConfigLocation();
  }

  @Override
  public InsertFeaturesResponse insertBySQL(final InsertBySQLRequest request,Authentication authentication) throws ServiceException {
    return featureComponent.insertBySQL(request,authentication);
  }

  @Override
  public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertFeatures(final com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesRequest request,Authentication authentication)
    throws ServiceException {
    return featureComponent.insertFeatures(request,authentication);
  }

  @Override
  public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateFeatures(final com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesRequest request,Authentication authentication)
    throws ServiceException {
    return featureComponent.updateFeatures(request,authentication);
  }

  @Override
  public DeleteFeaturesResponse deleteByPrimaryKey(final com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteByPrimaryKeyRequest request,Authentication authentication)
    throws ServiceException {
    return featureComponent.deleteByPrimaryKey(request,authentication);
  }

  @Override
  public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertBySQL(final ModifyFeaturesBySQLRequest request,Authentication authentication)
    throws ServiceException {
    return featureComponent.insertBySQL(request,authentication);
  }

  @Override
  public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateBySQL(final ModifyFeaturesBySQLRequest request,Authentication authentication)
    throws ServiceException {
    return featureComponent.updateBySQL(request,authentication);
  }

  @Override
  public DeleteFeaturesResponse deleteBySQL(final ModifyFeaturesBySQLRequest request,Authentication authentication)
    throws ServiceException {
    return featureComponent.deleteBySQL(request,authentication);
  }

  /**
   * With returnTotalCount true, the caller gets only the table reference and total count, not the
   * features. For tableName "Parcels" and a total of 42, the body is
   * {"Table":"/Parcels","FeaturesTotalCount":42} in map order. Bad page or pageLength strings
   * throw NumberFormatException during request building.
   */
  @Override
  public BinaryResponse searchAtPoint(final String tableName, final String point, final String tolerance, final String attributes,
                                      final String geomName, final String orderBy, final String locale, final boolean returnTotalCount, 
                                      final String page, final String pageLength, final String destinationSrs,Authentication auth) throws ServiceException, IOException {

        // All string-to-type conversion happens inside createSearchAtPointRequest, before any
        // search runs.
        final SearchAtPointRequest request = createSearchAtPointRequest(tableName, point, tolerance, attributes, geomName, orderBy, locale, 
                                                                        returnTotalCount, page, pageLength, destinationSrs);
        final SearchResponse coreResponse = featureComponent.searchAtPointRest(request,auth);
        if (returnTotalCount) {
          return buildBinaryResponse(coreResponse, tableName);
        }
        else {
          return buildBinaryResponse(coreResponse);
        }
  }
  
  /**
   * Mirrors the REST searchAtPoint flow. returnTotalCount switches to the count-only body.
   * Otherwise the nearest-point attribute names decide whether the plain or the enriched
   * feature-collection writer is used.
   */
  @Override
  public BinaryResponse searchNearest(final String tableName, final String geom, final String distance, final String distanceAttributeName,
                                      final String attributes, final String geomName, final String orderBy,  final String locale,
                                      final boolean returnTotalCount, final String page, final String pageLength, final String maxFeatures, 
                                      final String returnedTablePointAttributeName, final String returnedGeometryPointAttributeName,
                                      final String destinationSrs,Authentication auth) throws ServiceException, IOException {

        // Argument order matters here: destinationSrs comes before the two point attribute names,
        // matching the helper's parameter list.
        final SearchNearestRequest request = createSearchNearestRequest(tableName, geom, distance, distanceAttributeName, attributes, geomName, 
                                                                        orderBy, locale, returnTotalCount, page, pageLength, maxFeatures, destinationSrs, 
                                                                        returnedTablePointAttributeName, returnedGeometryPointAttributeName);
        final SearchResponse coreResponse = featureComponent.searchNearestRest(request,auth);
        if (returnTotalCount) {
          return buildBinaryResponse(coreResponse, tableName);
        }
        else {
          // Passes the same attribute names given to the request, so the writer adds the point
          // columns the search was asked to return.
          return buildBinarySearchNearestResponse(coreResponse, returnedTablePointAttributeName, returnedGeometryPointAttributeName);
       }
  }

  /**
   * When neither point attribute name is given, the cursor is written directly, as in other
   * searches. Otherwise FeatureServiceUtilities wraps the cursor in a collection that carries the
   * requested point attributes, and that collection's own attribute definitions drive the writer.
   */
  private BinaryResponse buildBinarySearchNearestResponse(final SearchResponse coreResponse, final String returnedTablePointAttributeName, 
                                                          final String returnedGeometryPointAttributeName) {
      if ((returnedTablePointAttributeName == null) && (returnedGeometryPointAttributeName == null)) {
          return buildBinaryResponse(coreResponse);
      }
      else {
        // Captured before the try so that the finally block can dispose it however the collection
        // building or writing ends.
        final ICursor cursor = coreResponse.getCursor();
        final CoordSys coordSys = coreResponse.getCoordSys();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
          final IFeatureCollection searchNearestFeatureCollection = FeatureServiceUtilities.createSearchNearestFeatureCollection(coreResponse.getCursor(), returnedTablePointAttributeName, 
                                                                                                                                 returnedGeometryPointAttributeName, coordSys);
          final FeatureCollectionWriter writer = FeatureCollectionWriterFactory.createWriter(baos);
          writer.writeAsObject(searchNearestFeatureCollection.iterator(), searchNearestFeatureCollection.getMetadata().getAttributeDefinitions(), coordSys);
        }
        finally {
          // Releases the cursor even when building or writing the collection throws; the exception
          // still propagates and no BinaryResponse is produced.
          cursor.dispose();
        }
        return new BinaryResponse(baos.toByteArray(), new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(),
                                                                    MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8"));
      }

  }

  /**
   * Accepts a point either as "x,y" text plus an SRS, or as encoded geometry. The first form wins
   * when point and srsin are both non-null. Encoded geometry is used only if it decodes to a
   * Point; any other geometry leaves the request without a point. The rep parameter is checked
   * first, so a missing or unknown representation fails before any geometry is parsed.
   */
  @Override
  public BinaryResponse searchAtPoint(final String point, final String srsin, final String geom, final String tableName, final String tolerance,
                                      final String toleranceUOM, final String rep,Authentication auth)
    throws ServiceException, IOException {
    final MimeTypes responseMimeType = getMIMEFromRepresentation(rep);
    final SearchAtPointRequest request = new SearchAtPointRequest();

    if (point != null && srsin != null) {
      // getPoint returns null when the text does not split into exactly two parts, so "1,2,3"
      // leaves the request point null.
      request.setPoint(getPoint(point, srsin));
    } else if (geom != null) {
      Geometry geometry = GeometryConverter.decodeGeometry(geom);

      if (geometry instanceof Point) {
        request.setPoint((Point) geometry);
      }
    }

    if (tableName != null) {
      final NamedTable table = new NamedTable();
      table.setName(tableName);
      request.setTable(table);
    }
    if (tolerance != null) {
      Distance distance = new Distance();
      // Double.valueOf throws NumberFormatException for text such as "ten"; this is not wrapped.
      distance.setValue(Double.valueOf(tolerance));
      if (toleranceUOM != null) {
        try {
          // An unknown unit string raises IllegalArgumentException from the enum lookup; it is
          // rethrown as MapInfoRuntimeException with the original message appended.
          distance.setUom(DistanceUnit.fromValue(toleranceUOM));
        } catch (IllegalArgumentException e) {
          throw new MapInfoRuntimeException("Invalid UOM: " + e.getMessage());
        }
      } else {
        // With a tolerance but no unit, metres are used, so tolerance "25" means 25 metres.
        distance.setUom(DistanceUnit.METER);
      }

      request.setTolerance(distance);
    }

    final SearchResponse coreResponse = featureComponent.searchAtPointRest(request,auth);

    // Covers json/geojson
    switch (responseMimeType) {
    case JSON:
    case GEOJSON:
      return buildBinaryResponse(coreResponse);
    // Any MIME type other than JSON or GeoJSON gets the whole SearchResponse serialized by Jackson
    // under a "Response" key. The body is still labelled application/json.
    default:
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      final ICursor                cursor   = coreResponse.getCursor();
      try {
        JACKSON_OBJECT_MAPPER.writeValue(baos, Collections.singletonMap("Response",coreResponse));
      } finally {
        // This branch does not go through buildBinaryResponse, so it disposes the cursor itself,
        // even if serialization throws.
        cursor.dispose();
      }
      return new BinaryResponse(baos.toByteArray(), new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(),
                                                                  MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8"));
    }
  }

  @Override
  public RangeBinList getNamedTableRanges(CalculateRangeNamedTableRequest calculateRangeNamedTableRequest,Authentication auth) throws ServiceException {
    return featureComponent.getNamedTableRanges(calculateRangeNamedTableRequest,auth);
  }

  /**
   * Locale and response SRS are always copied, even when null. Each other field is set only when
   * its string is non-null. Marshallers parses point, tolerance, attribute and order-by text, and
   * Integer.parseInt parses paging, throwing NumberFormatException on non-numeric input.
   * returnTotalCount is written only when true, so false keeps the request's own default.
   */
  private SearchAtPointRequest createSearchAtPointRequest(final String tableName, final String point, final String tolerance, final String attributes, final String geomName, 
                                                          final String orderBy, final String locale, final boolean returnTotalCount, final String page, final String pageLength, 
                                                          final String destinationSrs) {

    final SearchAtPointRequest request = new SearchAtPointRequest();
    request.setLocale(locale);
    request.setResponseSrsName(destinationSrs);
    if (point != null) {
        request.setPoint(Marshallers.toPoint(point));
    }
    if (tableName != null) {
        final NamedTable table = new NamedTable();
        table.setName(tableName);
        request.setTable(table);
    }
    if (tolerance != null) {
        final Distance distance = Marshallers.toDistance(tolerance);
        request.setTolerance(distance);
     }
    if (attributes != null) {
        request.setAttributeList(Marshallers.toAttributeList(attributes));
    }
    if (geomName != null ) {
        request.setGeometryAttributeName(geomName);
    }
    if (orderBy != null ) {
        request.setOrderByList(Marshallers.toOrderByList(orderBy));
    }
    if (page != null) {
        request.setPageNumber(Integer.parseInt(page));
    }
    if (pageLength != null) {
        request.setPageLength(Integer.parseInt(pageLength));
    }
    if (returnTotalCount) {
      request.setReturnTotalCount(true);
    }
    return request;
      
  }

  /**
   * Same null-skipping pattern as createSearchAtPointRequest, with geometry decoded from its
   * encoded text and maxFeatures mapped to the maximum number of candidates. The returned distance
   * unit depends on whether a max distance was given. Both point attribute names are copied only
   * when present.
   */
  private SearchNearestRequest createSearchNearestRequest(final String tableName, final String geom, final String distance, final String distanceAttributeName,
                                                          final String attributes, final String geomName, final String orderBy,  final String locale,
                                                          final boolean returnTotalCount, final String page, final String pageLength, final String maxFeatures, 
                                                          final String destinationSrs, final String returnedTablePointAttributeName, final String returnedGeometryPointAttributeName) {

    final SearchNearestRequest request = new SearchNearestRequest();
    request.setLocale(locale);
    request.setResponseSrsName(destinationSrs);
     if (tableName != null) {
         final NamedTable table = new NamedTable();
         table.setName(tableName);
         request.setTable(table);
     }
    if (geom != null) {
        // Decoding failures from GeometryConverter propagate to the caller; an undecodable
        // geometry therefore stops the search before it runs.
        request.setGeometry(GeometryConverter.decodeGeometry(geom));
    }
     if (attributes != null) {
         request.setAttributeList(Marshallers.toAttributeList(attributes));
     }
     if (geomName != null) {
         request.setGeometryAttributeName(geomName);
     }
     if (orderBy != null) {
         request.setOrderByList(Marshallers.toOrderByList(orderBy));
     }
     if (page != null) {
         request.setPageNumber(Integer.parseInt(page));
     }
     if (pageLength != null) {
         request.setPageLength(Integer.parseInt(pageLength));
     }
     if (returnTotalCount) {
       request.setReturnTotalCount(true);
     }
     if (distance != null) {
        // Parsed before the distance-unit block below reads it back through getMaxDistance, so
        // this assignment has to stay ahead of that block.
        request.setMaxDistance(Marshallers.toDistance(distance));
     }
     if (maxFeatures != null) {
        request.setMaxNumberOfCandidates(Integer.parseInt(maxFeatures));
     }
    // A distance column is requested only when distanceAttributeName is set. Its unit follows the
    // parsed max distance: a max distance in kilometres gives distances in kilometres. Without a
    // max distance it falls back to miles.
    if (distanceAttributeName != null) {
        request.setReturnedDistanceAttributeName(distanceAttributeName);
        if (distance != null) {
            request.setReturnedDistanceUnit(request.getMaxDistance().getUom());
        }
        else {
            request.setReturnedDistanceUnit(DistanceUnit.MILE);  // default value
        }
    }
     if (returnedTablePointAttributeName!= null) {
         request.setReturnedTablePointAttributeName(returnedTablePointAttributeName);
     }
     if (returnedGeometryPointAttributeName != null) {
         request.setReturnedGeometryPointAttributeName(returnedGeometryPointAttributeName);
     }
  
     return request;
      
  }

  /**
   * Owns the cursor of the given response and always disposes it, even when the writer fails. The
   * byte array is read only after writeAsObject returns, so a failed write yields an exception
   * rather than partial JSON. The cursor's own attribute definitions and the response's coordinate
   * system shape the output.
   */
  private BinaryResponse buildBinaryResponse(final SearchResponse response) {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    final ICursor                cursor   = response.getCursor();
    try {
      final FeatureCollectionWriter writer = FeatureCollectionWriterFactory.createWriter(baos);
      writer.writeAsObject(cursor,cursor.getAttributeDefinitions(),response.getCoordSys());
    } finally {
      cursor.dispose();
    }
    return new BinaryResponse(baos.toByteArray(), new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(),
                                                                MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8"));
  }

  /**
   * Writes only the table reference and the total count; no feature rows are read from the cursor.
   * The cursor is still disposed. Keys come from a HashMap, so their order in the JSON is not
   * fixed.
   */
  private BinaryResponse buildBinaryResponse(final SearchResponse response, final String tableName) throws IOException {
    final ByteArrayOutputStream        baos       = new ByteArrayOutputStream();
    final ICursor                      cursor     = response.getCursor();
    try {
      final Map<String, Object> responseValuesMap = new HashMap<>();

      // Set table reference
      responseValuesMap.put("Table", "/" + tableName);

      // Add FeaturesTotalCount to the response.
      responseValuesMap.put("FeaturesTotalCount", response.getTotalCount());
      // The table name is prefixed with "/" as given, so a name that already starts with "/"
      // produces a double slash.
      JACKSON_OBJECT_MAPPER.writeValue(baos, responseValuesMap);
    } finally {
      cursor.dispose();
    }
    return new BinaryResponse(baos.toByteArray(), new MediaType(MediaType.APPLICATION_JSON_TYPE.getType(),
                                                                MediaType.APPLICATION_JSON_TYPE.getSubtype(), "utf-8"));
  }

  /**
   * A null or empty representation throws IllegalArgumentException, and so does one that
   * BasicMimeMapping cannot map to a MIME string. The mapped string is then converted by
   * MimeTypes.fromValue, which decides what happens to a MIME string it does not list.
   */
  private static MimeTypes getMIMEFromRepresentation(String representation) {
    if (StringUtils.isEmpty(representation)) {
      throw new IllegalArgumentException("representation parameter not specified (i.e. json).");
    }
    String responseMimeType = BasicMimeMapping.getMimeForType(representation);
    if (StringUtils.isEmpty(responseMimeType)) {
      throw new IllegalArgumentException("representation not supported.");
    }

    return MimeTypes.fromValue(responseMimeType);
  }

  /**
   * Splits on commas and accepts exactly two parts, trimming each, so " 10.5 , 20 " becomes
   * x=10.5, y=20 with srsin as the SRS name. Any other part count returns null. A non-numeric part
   * throws NumberFormatException from Double.valueOf.
   */
  private Point getPoint(String point, String srsin) {
    Point searchPoint = null;
    String[] mapCenter = point.split(",");
    if (mapCenter.length == 2) {
      searchPoint = new Point();
      searchPoint.setSrsName(srsin);

      Pos pos = new Pos();
      pos.setX(Double.valueOf(mapCenter[0].trim()));
      pos.setY(Double.valueOf(mapCenter[1].trim()));
      searchPoint.setPos(pos);
    }
    return searchPoint;
  }
  
  /**
   * The named-resource methods from here to deleteWFSNamespace forward their arguments unchanged
   * to namedResourceComponent and declare the named-resource ServiceException instead of the
   * feature one. The batch forms return a ProxyResultWrapper per request, and the REST forms
   * return result beans instead of response envelopes.
   */
  @Override
  public AddNamedResourceResponse addNamedResource(AddNamedResourceRequest request, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.addNamedResource(request,auth);
  }

  @Override
  public UpdateNamedResourceResponse updateNamedResource(UpdateNamedResourceRequest request, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.updateNamedResource(request,auth);
  }

  @Override
  public DeleteNamedResourceResponse deleteNamedResource(DeleteNamedResourceRequest request, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.deleteNamedResource(request,auth);
  }

  @Override
  public DeleteNamedResourceResult deleteNamedResourceREST(DeleteNamedResourceRequest request, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.deleteNamedResourceREST(request,auth);
  }
   
  @Override
  public ArrayList<ProxyResultWrapper<DeleteNamedResourceResponse>> deleteNamedResources(ArrayList<DeleteNamedResourceRequest> requests, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.deleteNamedResources(requests,auth);
  }
  
  @Override
  public ArrayList<ProxyResultWrapper<DeleteNamedResourceResult>>  deleteNamedResourcesREST(
      ArrayList<DeleteNamedResourceRequest> requests, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.deleteNamedResourcesREST(requests,auth);
  }

  @Override
  public byte[] readNamedResource(ReadNamedResourceRequest request, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.readNamedResource(request,auth);
  }

  @Override
  public ListNamedResourceResponse listNamedResources(ListNamedResourceRequest request, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.listNamedResources(request,auth);
  }

  @Override
  public AnalystConfigurationDefinition describeAnalystConfig(Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.describeAnalystConfig(auth);
  }

  @Override
  public DescriptionResponse describe(DescriptionRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.describe(request,auth);
  }
  
  @Override
  public ArrayList<ProxyResultWrapper<DescriptionResponse>> describe(ArrayList<DescriptionRequest> requests, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.describe(requests,auth);
  }
  
  @Override
  public void rename(String originalResourcePath, String newResource, boolean force, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.rename(originalResourcePath, newResource, force,auth);
  }

  @Override
  public MoveNamedResourceResult moveNamedResource(String originalResourcePath
                                                  , String newResource
                                                  , boolean force
                                                  , Authentication auth)
    throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.moveNamedResource(originalResourcePath, newResource, force, auth);
  }

  @Override
  public ArrayList<ProxyResultWrapper<MoveNamedResourceResult>> moveNamedResources(ArrayList<MoveNamedResourceRequest> requests, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.moveNamedResources(requests,auth);
  }
  
  @Override
  public ImportWorkspaceResult importMapInfoWorkspace(String body, String path, File connectionPath,
                                                      String localPath, Authentication auth)
    throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.importMapInfoWorkspace(body,path,connectionPath,localPath,auth);
  }

  @Override
  public void addNamedResource(String path, IResourceDefinition definition, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.addNamedResource(path,definition,auth);
  }
  
  @Override
  public void updateNamedResource(String path, IResourceDefinition definition, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.updateNamedResource(path,definition,auth);
  }
  
  @Override
  public ArrayList<FindDataSourceResponse> findDatasources(ArrayList<FindDataSourceRequest> requests, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.findDatasources(requests,auth);
  }

  @Override
  public LocateDataSourceResponse locateDataSources(LocateDataSourceRequest locateDataSourceRequest,Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.locateDataSources(locateDataSourceRequest,auth);
  }

  @Override
  public LocateDatabaseDataSourceResponse locateDatabaseDataSources(
      LocateDatabaseDataSourceRequest locateDatabaseDataSourceRequest,Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.locateDatabaseDataSources(locateDatabaseDataSourceRequest,auth);
  }

  
  @Override
  public String createUniqueName(String suggestedPath, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.createUniqueName(suggestedPath,auth);
  }

  @Override
  public com.mapinfo.midev.namedresource.service.SearchResponse search(SearchRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.search(request,auth);
  }

  @Override
  public void testConnection(TestConnectionRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.testConnection(request,auth);
  }

  @Override
  public ArrayList<String> findCompatibleTablesForConnection(String connectionPath, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.findCompatibleTablesForConnection(connectionPath,auth);
  }

  @Override
  public ArrayList<String> findCompatibleConnectionsForDataSource(String dataSourcePath, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.findCompatibleConnectionsForDataSource(dataSourcePath,auth);
  }

  @Override
  public boolean isFolderValidForDataSource(String folderPath, String dataSourcePath, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.isFolderValidForDataSource(folderPath,dataSourcePath,auth);
  }

  @Override
  public ArrayList<String> getResourceNames(String startingPath, NamedResourceType namedResourceType, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getResourceNames(startingPath,namedResourceType,auth);
  }

  @Override
  public ArrayList<String> listSymbolFolders(Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.listSymbolFolders(auth);
  }

  @Override
  public ArrayList<SymbolInfo> getCustomSymbols(String startPath, boolean includeImage, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getCustomSymbols(startPath,includeImage,auth);
  }

  @Override
  public void saveCustomSymbol(String path, String image, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.saveCustomSymbol(path, image, auth);
  }

  @Override
  public void deleteCustomSymbol(String path, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.deleteCustomSymbol(path,auth);
  }

  @Override
  public void createUsersFolder(ArrayList<String> users, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.createUsersFolder(users, auth);
  }

  @Override
  public void deleteUsersFolder(ArrayList<String> users, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.deleteUsersFolder(users, auth);
  }

  @Override
  public ArrayList<String> listUsersFolder(Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.listUsersFolder(auth);
  }

  @Override
  public byte[] getProjectThumbnail(String path, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getProjectThumbnail(path,auth);
  }

  @Override
  public void putProjectThumbnail(String path, String thumbnailImageStr, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.putProjectThumbnail(path,thumbnailImageStr,auth);
  }
  
  @Override
  public ArrayList<String> searchTableReferences(String path, TableType tableType,Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.searchTableReferences(path,tableType,auth);
  }
  
  @Override
  public ArrayList<UseConnectionResult> updateTablesToUseConnection(
      String connectionPath, ArrayList<String> tablePaths,Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.updateTablesToUseConnection(connectionPath,tablePaths,auth);
  }

  @Override
  public ValidationInfo validateQueryString(String query, boolean isSimpleView, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.validateQueryString(query, isSimpleView, auth);
  }

  @Override
  public ValidationInfo validateQuery(
      String query,
      ArrayList<BoundParameter> boundParameters,
      boolean isSimpleView,
      Authentication auth) 
          throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.validateQuery(query, boundParameters, isSimpleView,auth);
  }

  @Override
  public IConnectionBrowserNode browseConnection(BrowseConnectionRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.browseConnection(request,auth);
  }

  @Override
  public HarvestResponse harvest(HarvestRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.harvest(request,auth);
  }

  @Override
  public SearchNamedResourceResponse searchNamedResource(SearchNamedResourceRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.searchNamedResource(request,auth);
  }

  @Override
  public UploadTableResponse uploadTable(UploadTableRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.uploadTable(request,auth);
  }

  @Override
  public SearchReferencedInResponse searchReferencedIn(SearchReferencedInRequest request, Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.searchReferencedIn(request,auth);
  }
  
  @Override
  public ArrayList<NamedResourceReference> searchReferencedInREST(SearchReferencedInRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.searchReferencedInREST(request,auth);
  }
  
  @Override
  public SearchReferencesResponse searchReferences(SearchReferencesRequest request, Authentication auth)
          throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.searchReferences(request,auth);
  }

  @Override
  public ArrayList<NamedResourceReference> searchReferencesREST(SearchReferencesRequest request, Authentication auth)
          throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.searchReferencesREST(request,auth);
  }

  @Override
  public GetUploadTableStatusResponse getUploadTableStatus(GetUploadTableStatusRequest request, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getUploadTableStatus(request,auth);
  }

  /**
   * The folder checks from here through getExistParentFolder take no Authentication, unlike the
   * surrounding named-resource calls.
   */
  @Override
  public boolean isFolder(String path) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.isFolder(path);
  }

  @Override
  public HashMap<String, Boolean> areFolders(ArrayList<String> paths) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.areFolders(paths);
  }

  @Override
  public HashMap<String, Exception> validateFolders(ArrayList<String> paths) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.validateFolders(paths);
  }

  @Override
  public String getExistParentFolder(String path) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getExistParentFolder(path);
  }

  @Override
  public NamedResourceType getResourceType(String resource, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getResourceType(resource,auth);
  }

  @Override
  public HashMap<String, ResourceTypeWithException> getResourceTypes(ArrayList<String> resources, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getResourceTypes(resources,auth);
  }

  @Override
  public ArrayList<String> searchReferencesAdmin(SearchReferencesRequest request, boolean includeDataset, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.searchReferencesAdmin(request, includeDataset, auth);
  }

  @Override
  public RemoveAclResources getReferencedResourcesForRemoveAcl(ArrayList<String> resources, boolean includeDataset, Authentication auth) throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getReferencedResourcesForRemoveAcl(resources, includeDataset, auth);
  }

  
  @Override
  public ArrayList<FeatureTypeResponse> getFeatureTypes(final String namespaceIdentifier,Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    return namedResourceComponent.getFeatureTypes(namespaceIdentifier,auth);
  }

  @Override
  public void addWFSNamespace(String path, WFSNamespaceDefinition namespaceDefinition,Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.addWFSNamespace(path,namespaceDefinition,auth);
  }

  @Override
  public void updateWFSNamespace(final String path, final WFSNamespaceDefinition namespaceDefinition,Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.updateWFSNamespace(path,namespaceDefinition,auth);    
  }

  @Override
  public void deleteWFSNamespace(final String path, final String namespaceIdentifier,Authentication auth)
      throws com.mapinfo.midev.service.namedresource.ws.v1.ServiceException {
    namedResourceComponent.deleteWFSNamespace(path,namespaceIdentifier,auth);
  }
  
  /**
   * Overloaded with the WMS and WMTS process methods; the parameter type alone selects the WFS
   * component.
   */
  @Override
  public WFSResponse process(final HttpRequest request,Authentication auth) {
    return wfsComponent.process(request,auth);
  }

  @Override
  public String getWFSConfigLocation() {
    return wfsComponent.getWFSConfigLocation();
  }

  /**
   * The handle-based data source calls follow prepare, use, close. A prepare or open method
   * returns an int handle. Calls such as findNearest, distanceToEdge, searchNearest, contains,
   * getData and searchWithin take that handle, and the matching close method releases it. All
   * handle bookkeeping lives in spatialDataSourceComponent.
   */
  @Override
  public int prepareNearest(String datasource, String[] attributes, int maxCandidates, double maxDistance, String distanceUnit, String coordsys, Authentication auth) {
    return spatialDataSourceComponent.prepareNearest(datasource,attributes,maxCandidates,maxDistance,distanceUnit,coordsys,auth);
  }

  @Override
  public int findNearest(int nearestHandle, double x, double y, double maxDistance) {
    return spatialDataSourceComponent.findNearest(nearestHandle,x,y,maxDistance);
  }

  @Override
  public void closeNearestQuery(int queryHandle) {
    spatialDataSourceComponent.closeNearestQuery(queryHandle);
  }

  /**
   * The returned handle is the queryHandle later passed to distanceToEdge and
   * closeDistanceToEdgeQuery.
   */
  @Override
  public int prepareDistanceToEdge(String namedTable, int batchSize, String geometryColumnName, String outputDistanceColumnName, String outputRelationshipColumnName, Field[] stageFields, String orderByAttributeName, String featureCountField, String closestPOIPointField, Authentication auth) {
    return spatialDataSourceComponent.prepareDistanceToEdge(namedTable,batchSize,geometryColumnName,outputDistanceColumnName,outputRelationshipColumnName,stageFields,orderByAttributeName,featureCountField,closestPOIPointField,auth);
  }

  @Override
  public DataBean distanceToEdge(int queryHandle, int cursorHandle, SerializableMap dataMap) {
    return spatialDataSourceComponent.distanceToEdge(queryHandle,cursorHandle,dataMap);
  }

  @Override
  public void closeDistanceToEdgeQuery(int queryHandle) {
    spatialDataSourceComponent.closeDistanceToEdgeQuery(queryHandle);
  }

  @Override
  public DataBean searchNearest(int queryHandle, int cursorHandle, SerializableMap dataMap) {
    return spatialDataSourceComponent.searchNearest(queryHandle, cursorHandle, dataMap);
  }

  /**
   * Boxed Double and Integer let callers pass null for max distance and max candidates; how null
   * is treated is up to spatialDataSourceComponent.
   */
  @Override
  public int prepareSearchNearest(String namedTable,
                                  Field[] stageFields,
                                  String distanceColumn,
                                  String distanceUnit,
                                  Double maxDistance,
                                  Integer maxCandidates,
                                  String nearestResultDistanceUnit,
                                  String edgeDistanceField,
                                  String featureCountField,
                                  boolean excludeGeomField,
                                  int batchSize,
                                  String closestInputPointField,
                                  String closestPOIPointField,
                                  Authentication auth) {
    return spatialDataSourceComponent.prepareSearchNearest(namedTable, stageFields, distanceColumn, distanceUnit,
                                                           maxDistance, maxCandidates, nearestResultDistanceUnit,
                                                           edgeDistanceField, featureCountField, excludeGeomField, batchSize, 
                                                           closestInputPointField, closestPOIPointField, auth);
  }

  @Override
  public void closeSearchNearestQuery(int queryHandle) {
    spatialDataSourceComponent.closeSearchNearestQuery(queryHandle);
  }

  @Override
  public int prepareContainsFilter(String namedTable, String geometryColumnName, Field[] stageFields, int maxCandidates, int batchSize, String featureCountField, Authentication auth) {
    return spatialDataSourceComponent.prepareContainsFilter(namedTable,geometryColumnName,stageFields,maxCandidates,batchSize,featureCountField,auth);
  }

  @Override
  public DataBean contains(int queryHandle, int cursorHandle, SerializableMap dataMap) {
    return spatialDataSourceComponent.contains(queryHandle,cursorHandle,dataMap);
  }

  @Override
  public void closeContainsQuery(int queryHandle) {
    spatialDataSourceComponent.closeContainsQuery(queryHandle);
  }
  
  /**
   * The int overload looks up data by key; the three-argument overload works on a query and cursor
   * handle pair, like the other DataBean calls.
   */
  @Override
  public SerializableMap getData(int key, String returnSRS, Field[] fields) {
    return spatialDataSourceComponent.getData(key,returnSRS,fields);
  }

  @Override
  public DataBean getData(int queryHandle, int cursorHandle, SerializableMap dataMap) {
    return spatialDataSourceComponent.getData(queryHandle,cursorHandle,dataMap);
  }
  
  /**
   * Opens a data source with a where clause and sort order and returns a handle that closeSource
   * releases.
   */
  @Override
  public int openSource(String datasource, String where_clause, SortColumn[] orderBy, Authentication auth) {
    return spatialDataSourceComponent.openSource(datasource,where_clause,orderBy,auth);
  }

  /**
   * The handle returned here is what validate, resolveQuery, getFields(int) and closeQuery expect.
   */
  @Override
  public int prepareQuery(String misql, CoordSys returnSRS, int batchSize, Field[] stageFields, Authentication auth) {
    return spatialDataSourceComponent.prepareQuery(misql,returnSRS,batchSize,stageFields,auth);
  }

  @Override
  public QueryBean.ValidationInfo validate(int queryHandle) {
    return spatialDataSourceComponent.validate(queryHandle);
  }

  @Override
  public String resolveQuery(int queryHandle, Field[] stageFields, Authentication auth) {
    return spatialDataSourceComponent.resolveQuery(queryHandle,stageFields,auth);
  }

  @Override
  public Field[] getFields(int queryHandle) {
    return spatialDataSourceComponent.getFields(queryHandle);
  }

  @Override
  public void closeQuery(int queryHandle) {
    spatialDataSourceComponent.closeQuery(queryHandle);
  }

  @Override
  public void closeUpdateQuery(int queryHandle) {
    spatialDataSourceComponent.closeUpdateQuery(queryHandle);
  }

  @Override
  public void closeDeleteQuery(int queryHandle) {
    spatialDataSourceComponent.closeDeleteQuery(queryHandle);
  }

  @Override
  public void closeSource(int handle) {
    spatialDataSourceComponent.closeSource(handle);
  }

  @Override
  public Field[] getFields(String datasource, Authentication auth) {
    return spatialDataSourceComponent.getFields(datasource,auth);
  }

  /**
   * The manager service calls from here through getJdbcUrl convert between Properties and stored
   * definition bytes, or build named tables, tiles, connections and maps, all through
   * managerServiceComponent.
   */
  @Override
  public int isXYPossible(Properties requestProperties, Properties connectionProperties, Authentication auth) {
    return managerServiceComponent.isXYPossible(requestProperties,connectionProperties,auth);
  }

  @Override
  public byte[] addNamedTable(String namedTableName, Properties requestProperties, Properties connectionProperties, Authentication auth) {
    return managerServiceComponent.addNamedTable(namedTableName,requestProperties,connectionProperties,auth);
  }

  @Override
  public byte[] addNamedTile(String namedTileName, Properties requestProperties, Authentication auth) {
    return managerServiceComponent.addNamedTile(namedTileName,requestProperties,auth);
  }

  @Override
  public byte[] addNamedConnection(String namedConnectionName, Properties requestProperties, Authentication auth) {
    return managerServiceComponent.addNamedConnection(namedConnectionName,requestProperties,auth);
  }

  @Override
  public void testConnectionDefinition(Properties properties) {
    managerServiceComponent.testConnectionDefinition(properties);
  }

  @Override
  public Properties toPropertiesFromDataSourceDefinition(byte[] xml) {
    return managerServiceComponent.toPropertiesFromDataSourceDefinition(xml);
  }

  @Override
  public Properties toPropertiesFromNamedTile(byte[] xml) {
    return managerServiceComponent.toPropertiesFromNamedTile(xml);
  }

  @Override
  public Properties toPropertiesFromNamedConnection(byte[] xml) {
    return managerServiceComponent.toPropertiesFromNamedConnection(xml);
  }

  @Override
  public ArrayList<String> getFileNameFromDataSourceDefinitionSet(byte[] mwsContent, String expression) {
    return managerServiceComponent.getFileNameFromDataSourceDefinitionSet(mwsContent,expression);
  }

  @Override
  public Properties getPropertiesFromDataSourceDefinitionSet(byte[] mwsContent, String expression) {
    return managerServiceComponent.getPropertiesFromDataSourceDefinitionSet(mwsContent,expression);
  }

  @Override
  public ArrayList<String> getNamedDataSourceDefinitionRef(byte[] namedResource) {
    return managerServiceComponent.getNamedDataSourceDefinitionRef(namedResource);
  }

  @Override
  public byte[] createNamedMap(byte[] namedMapContent, Properties properties) {
    return managerServiceComponent.createNamedMap(namedMapContent,properties);
  }

  @Override
  public byte[] updateNamedMap(byte[] namedResource, Properties properties) {
    return managerServiceComponent.updateNamedMap(namedResource,properties);
  }

  /**
   * Takes only a query string and no Authentication. It is separate from the named-resource
   * validateQuery, which also takes bound parameters and a simple-view flag.
   */
  @Override
  public void validateQuery(String query) {
    managerServiceComponent.validateQuery(query);
  }

  @Override
  public Properties toJdbcProperties(Properties properties) {
    return managerServiceComponent.toJdbcProperties(properties);
  }

  @Override
  public String getJdbcUrl(Properties properties) {
    return managerServiceComponent.getJdbcUrl(properties);
  }

  /**
   * Batch writes: features go in as SerializableMap rows and commitInterval is passed through for
   * the data source component to batch commits; deleteRecords is handed on unchanged.
   */
  @Override
  public void insert(String tableName, SerializableMap[] features, int commitInterval, Authentication auth, boolean deleteRecords) {
    spatialDataSourceComponent.insert(tableName,features,commitInterval,auth,deleteRecords);
  }
  
  @Override
  public int update(String tableName, SerializableMap[] features, int commitInterval, Authentication auth) {
    return spatialDataSourceComponent.update(tableName,features,commitInterval,auth);
  }

  /**
   * Takes an int handler; prepareUpdate and prepareDelete return int handles, and validateUpdate,
   * validateDelete, closeUpdateQuery and closeDeleteQuery take them.
   */
  @Override
  public int updateBySQL(String tableName, SerializableMap[] features, int handler, DataMap dataMap) {
    return spatialDataSourceComponent.updateBySQL(tableName,features,handler,dataMap);
  }

  @Override
  public int deleteBySQL(String tableName, SerializableMap[] features, int handler, DataMap dataMap) {
     return spatialDataSourceComponent.deleteBySQL(tableName,features,handler,dataMap);
  }

  @Override
  public HashMap getBoundParameters(int handler) {
    return spatialDataSourceComponent.getBoundParameters(handler);
  }

  @Override
  public int prepareUpdate(String misql, int commitInterval, Authentication auth) {
    return spatialDataSourceComponent.prepareUpdate(misql,commitInterval,auth);
  }
  
  @Override
  public int prepareDelete(String misql, int commitInterval, Authentication auth) {
    return spatialDataSourceComponent.prepareDelete(misql,commitInterval,auth);
  }
  
  @Override
  public QueryBean.ValidationInfo validateUpdate(int queryHandle) {
    return spatialDataSourceComponent.validateUpdate(queryHandle);
  }
  
  @Override
  public QueryBean.ValidationInfo validateDelete(int queryHandle) {
    return spatialDataSourceComponent.validateDelete(queryHandle);
  }
  
  /**
   * The table checks from here through getReferencedTables take no Authentication. Polygon-only
   * and point-only answers come back as MVL values rather than booleans.
   */
  @Override
  public boolean isReadOnly(String tableName) {
    return spatialDataSourceComponent.isReadOnly(tableName);
  }

  @Override
  public MVL containsPolygonsOnly(String tableName) {
    return spatialDataSourceComponent.containsPolygonsOnly(tableName);
  }

  @Override
  public MVL containsPointsOnly(String tableName) {
    return spatialDataSourceComponent.containsPointsOnly(tableName);
  }

  @Override
  public boolean hasPrimaryKey(String tableName) {
    return spatialDataSourceComponent.hasPrimaryKey(tableName);
  }

  @Override
  public int validatePrimaryKey(String tableName) {
    return spatialDataSourceComponent.validatePrimaryKey(tableName);
  }

  @Override
  public String[] getReferencedTables(String misql) {
    return spatialDataSourceComponent.getReferencedTables(misql);
  }

  @Override
  public DataBean searchWithin(int queryHandle) {
    return spatialDataSourceComponent.searchWithin(queryHandle);
  }

  /**
   * Takes the search shape as a GeometryBLOB and returns the handle that searchWithin and
   * closeSearchWithinQuery use.
   */
  @Override
  public int prepareSearchWithin(String namedTable, Field[] stageFields, GeometryBLOB geometryBLOB, Authentication auth) {
    return spatialDataSourceComponent.prepareSearchWithin(namedTable,stageFields,geometryBLOB,auth);
  }

  @Override
  public void closeSearchWithinQuery(int queryHandle) {
    spatialDataSourceComponent.closeSearchWithinQuery(queryHandle);
  }

  /**
   * The cache statistics and settings methods from here through listCachedResourceNames read or
   * change the cache behind cacheMBeanProxy; this class keeps no copy of any value.
   */
  @Override
  public long getHitCount() {
    return cacheMBeanProxy.getHitCount();
  }

  @Override
  public double getHitRate() {
    return cacheMBeanProxy.getHitRate();
  }

  @Override
  public long getMissCount() {
    return cacheMBeanProxy.getMissCount();
  }

  @Override
  public double getMissRate() {
    return cacheMBeanProxy.getMissRate();
  }

  @Override
  public long getRequestCount() {
    return cacheMBeanProxy.getRequestCount();
  }

  @Override
  public long getSize() {
    return cacheMBeanProxy.getSize();
  }

  @Override
  public long getCapacity() {
    return cacheMBeanProxy.getCapacity();
  }

  @Override
  public long getLoadCount() {
    return cacheMBeanProxy.getLoadCount();
  }

  @Override
  public int getUpdateCheckPolicy() {
    return cacheMBeanProxy.getUpdateCheckPolicy();
  }

  @Override
  public void setUpdateCheckPolicy(int policy) {
    cacheMBeanProxy.setUpdateCheckPolicy(policy);
  }

  @Override
  public long getExpire() {
    return cacheMBeanProxy.getExpire();
  }

  @Override
  public void setExpire(long expire) {
    cacheMBeanProxy.setExpire(expire);
  }

  /**
   * Empties the whole cache behind the proxy, whereas remove drops one entry by path.
   */
  @Override
  public void clear() {
    cacheMBeanProxy.clear();
  }

  @Override
  public void remove(String path) {
    cacheMBeanProxy.remove(path);
  }

  @Override
  public void changeCapacity(long capacity) {
    cacheMBeanProxy.changeCapacity(capacity);
  }

  @Override
  public String[] listCachedResourceNames() {
    return cacheMBeanProxy.listCachedResourceNames();
  }

  /**
   * The mapping methods from here through getMapLegendsRest forward to mappingComponent, except
   * the three plural describes, which go through describeNamedResourcesSupport for
   * permission-filtered results.
   */
  @Override
  public DescribeNamedStyleResponse describeNamedStyle(DescribeNamedStyleRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.describeNamedStyle(request,auth);
  }

  @Override
  public ListNamedMapsResponse listNamedMaps(ListNamedMapsRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.listNamedMaps(request,auth);
  }

  /**
   * Unlike the SOAP-style list calls, the REST list calls pass no Authentication to
   * mappingComponent.
   */
  @Override
  public com.mapinfo.midev.service.mapping.ListNamedMapsResponse listNamedMapsRest(
          com.mapinfo.midev.service.mapping.ListNamedMapsRequest request)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.listNamedMapsRest(request);
  }

  @Override
  public ListNamedLayersResponse listNamedLayers(ListNamedLayersRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.listNamedLayers(request,auth);
  }

  @Override
  public com.mapinfo.midev.service.mapping.ListNamedLayersResponse listNamedLayersRest(
          com.mapinfo.midev.service.mapping.ListNamedLayersRequest request)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.listNamedLayersRest(request);
  }

  @Override
  public ListMapImageMimeTypesResponse listMapImageMimeTypes(ListMapImageMimeTypesRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.listMapImageMimeTypes(request,auth);
  }

  @Override
  public DescribeNamedMapResponse describeNamedMap(DescribeNamedResourceRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.describeNamedMap(request,auth);
  }

  /**
   * resourcesWithPermission is handed to the support helper, which applies it.
   */
  @Override
  public DescribeNamedMapsResponse describeNamedMaps(DescribeNamedResourcesRequest request,
                                                     ArrayList<String> resourcesWithPermission,
                                                     Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return describeNamedResourcesSupport.describeNamedMaps(request, resourcesWithPermission, auth);
  }
  
  
  @Override
  public ConvertPointToXYResponse convertPointToXY(ConvertPointToXYRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.convertPointToXY(request,auth);
  }

  @Override
  public ConvertXYToPointResponse convertXYToPoint(ConvertXYToPointRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.convertXYToPoint(request,auth);
  }

  @Override
  public ConvertXYToLineStringResponse convertXYToLineString(ConvertXYToLineStringRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.convertXYToLineString(request,auth);
  }

  @Override
  public ConvertXYToEnvelopeResponse convertXYToEnvelope(ConvertXYToEnvelopeRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.convertXYToEnvelope(request,auth);
  }

  @Override
  public ConvertXYToPolygonResponse convertXYToPolygon(ConvertXYToPolygonRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.convertXYToPolygon(request,auth);
  }

  @Override
  public GetLengthResponse getLength(GetLengthRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getLength(request,auth);
  }

  @Override
  public RenderNamedMapResponse renderNamedMap(RenderNamedMapRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.renderNamedMap(request,auth);
  }
  
  @Override
  public RenderInlineNamedMapResponse renderInlineNamedMap(RenderInlineNamedMapRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException{
    return mappingComponent.renderInlineNamedMap(request,auth);
  }

  @Override
  public RenderNamedMapWithOverlayResponse renderNamedMapWithOverlay(RenderNamedMapWithOverlayRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException{
    return mappingComponent.renderNamedMapWithOverlay(request,auth);
  }

  @Override
  public RenderMapResponse renderMap(RenderMapRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.renderMap(request,auth);
  }

  @Override
  public GetNamedMapLegendsResponse getNamedMapLegends(GetNamedMapLegendRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getNamedMapLegends(request,auth);
  }

  @Override
  public GetMapCenterResponse getMapCenter(GetMapCenterRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getMapCenter(request,auth);
  }

  @Override
  public GetMapScaleResponse getMapScale(GetMapScaleRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getMapScale(request,auth);
  }

  @Override
  public GetMapZoomLevelResponse getMapZoomLevel(GetMapZoomLevelRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getMapZoomLevel(request,auth);
  }

  @Override
  public GetMapBoundsResponse getMapBounds(GetMapBoundsRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getMapBounds(request,auth);
  }

  @Override
  public ConvertMapViewResponse convertMapView(ConvertMapViewRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.convertMapView(request,auth);
  }

  @Override
  public ZoomNamedMapByScaleResponse zoomNamedMapByScale(ZoomNamedMapByScaleRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.zoomNamedMapByScale(request,auth);
  }

  @Override
  public ZoomNamedMapByLevelResponse zoomNamedMapByLevel(ZoomNamedMapByLevelRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.zoomNamedMapByLevel(request,auth);
  }

  @Override
  public ZoomNamedMapByWindowResponse zoomNamedMapByWindow(ZoomNamedMapByWindowRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.zoomNamedMapByWindow(request,auth);
  }

  @Override
  public PanNamedMapByXYResponse panNamedMapByXY(PanNamedMapByXYRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.panNamedMapByXY(request,auth);
  }

  @Override
  public PanNamedMapByCenterResponse panNamedMapByCenter(PanNamedMapByCenterRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.panNamedMapByCenter(request,auth);
  }

  @Override
  public DescribeNamedLayerResponse describeNamedLayer(DescribeNamedResourceRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.describeNamedLayer(request,auth);
  }

  @Override
  public DescribeNamedLayersResponse describeNamedLayers(DescribeNamedResourcesRequest request,
                                                         ArrayList<String> resourcesWithPermission,
                                                         Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return describeNamedResourcesSupport.describeNamedLayers(request, resourcesWithPermission, auth);
  }

  @Override
  public DescribeNamedFeatureLabelSourceResponse describeNamedFeatureLabelSource(DescribeNamedResourceRequest describeNamedResourceRequest,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.describeNamedFeatureLabelSource(describeNamedResourceRequest,auth);
  }

  @Override
  public DescribeNamedFeatureLabelSourcesResponse describeNamedFeatureLabelSources(DescribeNamedResourcesRequest describeNamedResourcesRequest,
                                                                                   ArrayList<String> resourcesWithPermission,
                                                                                   Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return describeNamedResourcesSupport.describeNamedFeatureLabelSources(describeNamedResourcesRequest, resourcesWithPermission, auth);
  }

  @Override
  public GetMapLegendsResponse getMapLegends(GetMapLegendRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getMapLegends(request,auth);
  }

  @Override
  public GetNamedMapWithOverlayLegendResponse getNamedMapWithOverlayLegend(GetNamedMapWithOverlayLegendRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getNamedMapWithOverlayLegend(request,auth);
  }
  
  @Override
  public boolean isTableRenderableWithCoordSys(IsTableRenderableWithCoordSysRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.isTableRenderableWithCoordSys(request,auth);
  }

  @Override
  public boolean isLayerRenderableWithCoordSys(IsLayerRenderableWithCoordSysRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.isLayerRenderableWithCoordSys(request,auth);
  }

  @Override
  public boolean isMapRenderableWithCoordSys(IsMapRenderableWithCoordSysRequest request,Authentication auth)
    throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.isMapRenderableWithCoordSys(request,auth);
  }

  @Override
  public MapImageResponse renderTable(RenderTableRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.renderTable(request,auth);
  }

  @Override
  public MapImageResponse renderLayer(RenderLayerRequest request,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.renderLayer(request,auth);
  }

  /**
   * The image directory, config location and image cache methods need no Authentication; the cache
   * stores and returns raw bytes under a caller-chosen key.
   */
  @Override
  public File getImagesDirectory() {
    return mappingComponent.getImagesDirectory();
  }

  @Override
  public String getConfigLocation() {
    return mappingComponent.getConfigLocation();
  }
  
  @Override
  public byte[] getImageFromCache(String key) {
    return mappingComponent.getImageFromCache(key);
  }

  @Override
  public void putImageIntoCache(String key, byte[] data) {
    mappingComponent.putImageIntoCache(key,data);
  }

  @Override
  public RenderMapResponse renderMapRest(RestRenderMapRequest renderMapRequest,Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.renderMapRest(renderMapRequest,auth);
  }

  @Override
  public GetMapLegendsResponse getMapLegendsRest(RestGetMapLegendRequest restGetMapLegendRequest, Authentication auth) throws com.mapinfo.midev.service.mapping.ws.v1.ServiceException {
    return mappingComponent.getMapLegendsRest(restGetMapLegendRequest,auth);
  }

  /**
   * Overload chosen by the WMSServletRequest parameter type.
   */
  @Override
  public WMSResponse process(final WMSServletRequest request,Authentication auth){
    return wmsComponent.process(request,auth);
  }

  @Override
  public String getWMSConfigLocation() {
    return wmsComponent.getWMSConfigLocation();
  }

  /**
   * WMTS calls take Authentication as the first parameter, unlike most methods here where it comes
   * last.
   */
  @Override
  public WMTSResponse getCapabilities(Authentication authentication) {
    return wmtsComponent.getCapabilities(authentication);
  }

  @Override
  public WMTSResponse getTile(Authentication authentication, final GetTileRequest getTileRequest) {
    return wmtsComponent.getTile(authentication, getTileRequest);
  }

  @Override
  public String getWMTSConfigLocation() {
    return wmtsComponent.getWMTSConfigLocation();
  }

  @Override
  public WMTSResponse process(Authentication authentication,WMTSHttpRequest httpRequest) {
    return wmtsComponent.process(authentication,httpRequest);
  }

  /**
   * Clears the WMTS tile cache for one layer id; the map tiling cache is cleared separately
   * through the clearTile overloads.
   */
  @Override
  public void clearCache(String layerId) {
    wmtsComponent.clearCache(layerId);
  }

  @Override
  public String getCacheRootPath() {
    return wmtsComponent.getCacheRootPath();
  }

  @Override
  public ArrayList<CacheInfo> getCacheInfo() {
    return wmtsComponent.getCacheInfo();
  }

  /**
   * The Properties-driven tiling calls pass the whole request as a Properties bag to
   * mapTilingComponent.
   */
  @Override
  public GetMapsOperationResponse getMaps(Properties properties,Authentication auth) {
    return mapTilingComponent.getMaps(properties,auth);
  }

  @Override
  public ITileDefinition getDescription(Properties properties,Authentication auth) {
    return mapTilingComponent.getDescription(properties,auth);
  }

  @Override
  public GetTileResponse getTile(Properties properties,Authentication auth) {
    return mapTilingComponent.getTile(properties,auth);
  }

  @Override
  public boolean isCacheEnabled() {
    return mapTilingComponent.isCacheEnabled();
  }

  /**
   * The four clearTile overloads narrow what is cleared, from everything for a tenant to one named
   * tile, then one level, then one tile cell by row, column and MIME type.
   */
  @Override
  public boolean clearTile(final String tenantID,Authentication auth) {
    return mapTilingComponent.clearTile(tenantID,auth);
  }

  @Override
  public boolean clearTile(final String tenantID, final String namedTile,Authentication auth) {
    return mapTilingComponent.clearTile(tenantID, namedTile,auth);
  }

  @Override
  public boolean clearTile(final String tenantID, final String namedTile, int level,Authentication auth) {
    return mapTilingComponent.clearTile(tenantID, namedTile, level,auth);
  }

  @Override
  public boolean clearTile(final String tenantID, final String namedTile, int level, int row,
                           int column, final String mimeType,Authentication auth) {
    return mapTilingComponent.clearTile(tenantID, namedTile, level, row, column, mimeType,auth);
  }
  
  @Override
  public SrsBounds getSrsBounds(final String srsName,Authentication auth) {
    return mapTilingComponent.getSrsBounds(srsName,auth);
  }

  /**
   * Releases native handles through the MRR cache proxy; nothing else in this class uses
   * mrrCacheProxy.
   */
  @Override
  public void closeNativeHandles() {
    mrrCacheProxy.closeNativeHandles();
  }

  /**
   * Belongs with insert and update: it deletes rows given as SerializableMap features, committing
   * according to commitInterval.
   */
  @Override
  public int delete(String tableName, SerializableMap[] features, int commitInterval, Authentication auth) {
    return spatialDataSourceComponent.delete(tableName,features,commitInterval,auth);
  }

  /**
   * The TAB and shape file pool methods from here through getShapeFileHandlePoolStatistics each
   * report or clear one of the two pools through its own proxy.
   */
  @Override
  public boolean isTABFileHandlePoolEnabled() {
    return m_tabFileHandlePoolBean.isTABFileHandlePoolEnabled();
  }

  @Override
  public void clearNativeFilePointerPool() {
    m_tabFileHandlePoolBean.clearNativeFilePointerPool();
  }

  @Override
  public FileChannelPoolStatistics getTABFileHandlePoolStatistics() {
    return m_tabFileHandlePoolBean.getTABFileHandlePoolStatistics();
  }

  @Override
  public boolean isShapeFileHandlePoolEnabled() {
    return m_shapeFileHandlePoolBean.isShapeFileHandlePoolEnabled();
  }

  @Override
  public void clearShapeFilePointerPool() {
    m_shapeFileHandlePoolBean.clearShapeFilePointerPool();
  }

  @Override
  public FileChannelPoolStatistics getShapeFileHandlePoolStatistics() {
    return m_shapeFileHandlePoolBean.getShapeFileHandlePoolStatistics();
  }

  @Override
  public boolean resourceExists(String resourceName) {
    return spatialDataSourceComponent.resourceExists(resourceName);
  }

  /**
   * Not declared by any of the listed interfaces. It forwards to mapTilingComponent only, so other
   * components are not notified.
   */
  public void requireInitialization(final SpatialServiceType service) {
    mapTilingComponent.requireInitialization(service);
  }

  /**
   * All three repository reports come back as strings from m_repositoryBean.
   */
  @Override
  public String checkConsistency() {
    return m_repositoryBean.checkConsistency();
  }

  @Override
  public String checkIndexConsistency() {
    return m_repositoryBean.checkIndexConsistency();
  }

  @Override
  public String getStatistics() {
    return m_repositoryBean.getStatistics();
  }

  /**
   * The project methods from here through putThumbnail forward to projectComponent. Their describe
   * overloads return the project REST DescriptionResponse type, not the named-resource one.
   */
  @Override
  public ArrayList<String> listNamedProjects(Authentication auth) {
    return projectComponent.listNamedProjects(auth);
  }

  @Override
  public com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse describe(String resourceName, NamedResourceType resourceType, Authentication auth) {
    return projectComponent.describe(resourceName, resourceType, auth);
  }

  @Override
  public ArrayList<com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse> describe(ArrayList<String> resourceNames, NamedResourceType resourceType, Authentication auth) {
    return projectComponent.describe(resourceNames, resourceType, auth);
  }

  /**
   * Same as the list overload above, plus an apiKey passed through unchanged.
   */
  @Override
  public ArrayList<com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse> describe(ArrayList<String> resourceNames, NamedResourceType resourceType, String apiKey, Authentication auth) {
    return projectComponent.describe(resourceNames, resourceType, apiKey, auth);
  }

  @Override
  public com.mapinfo.midev.service.project.rest.v1.json.definition.AnalystConfigurationDefinition describeAnalystConfiguration(Authentication auth) {
    return projectComponent.describeAnalystConfiguration(auth);
  }

  @Override
  public ArrayList<com.mapinfo.midev.service.project.rest.v1.json.DescriptionResponse> describeProject(String resourceName, boolean describeReferences, Authentication auth) {
    return projectComponent.describeProject(resourceName, describeReferences, auth);
  }

  @Override
  public void addProject(String resourceName, ProjectDefinition definition, Authentication auth) {
    projectComponent.addProject(resourceName, definition, auth);
  }

  @Override
  public void updateProject(String resourceName, ProjectDefinition definition, Authentication auth) {
    projectComponent.updateProject(resourceName, definition, auth);
  }

  @Override
  public void deleteProject(String resourceName, Authentication auth) {
    projectComponent.deleteProject(resourceName, auth);
  }

  @Override
  public byte[] getThumbnail(final String path,Authentication auth) {
    return projectComponent.getThumbnail(path,auth);
  }

  @Override
  public void putThumbnail(final String path, final String thumbnailImageStr,Authentication auth) {
    projectComponent.putThumbnail(path,thumbnailImageStr,auth);
  }

    /**
     * The one geometry operation here; the geometry ServiceException type comes from the geometry
     * component.
     */
    @Override
    public CoordSys parseWKT(String wktString) throws com.mapinfo.midev.service.geometry.ws.v1.ServiceException {
        return geometryComponent.parseWKT(wktString);
    }

    /**
     * upload and replace both hand a DataUploadRequest and target directory to dataComponent and
     * return its long result unchanged.
     */
    @Override
    public long upload(DataUploadRequest request, String dataDir, Authentication authentication) {
        return dataComponent.upload(request,dataDir,authentication);
    }

    @Override
    public long replace(DataUploadRequest request, String dataDir, Authentication authentication) {
        return dataComponent.replace(request,dataDir,authentication);
    }
}
