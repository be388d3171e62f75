// Stand-in for the engine class FeatureServiceProxy: the feature service over the shared table store. Named tables are the
// repository's mi:NamedTable resources; rows are read and written through TableStore and the engine tables (spatial
// searches test each row with JTS, no reprojection); every error becomes the service's ServiceException. Not the product's code.
package com.mapinfo.midev.service.feature.ws.v1;

import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.data.ListCursor;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.data.TableMetadata;
import com.mapinfo.midev.dp.viewdatasource.ViewTableDefinition;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.feature.IGeometryAttributeDefinition;
import com.mapinfo.midev.feature.IKey;
import com.mapinfo.midev.feature.Key;
import com.mapinfo.midev.feature.KeyType;
import com.mapinfo.midev.feature.configuration.IFeatureConfiguration;
import com.mapinfo.midev.feature.impl.FeatureCollection;
import com.mapinfo.midev.feature.service.SearchResponse;
import com.mapinfo.midev.feature.service.TableType;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.feature.util.FeatureUtilities;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.filter.DistanceToEdge;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.IFilter;
import com.mapinfo.midev.language.filter.NearestFilter;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.language.delete.PrimaryKeyDelete;
import com.mapinfo.midev.language.update.BulkUpdate;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.service.common.json.mapping.layer.v1.RangeBinList;
import com.mapinfo.midev.service.feature.DescribeNamedTablesRequest;
import com.mapinfo.midev.service.feature.DescribeNamedTablesResponse;
import com.mapinfo.midev.service.feature.DescribeTableResponse;
import com.mapinfo.midev.service.feature.DescribeTablesResponse;
import com.mapinfo.midev.service.feature.InsertFeaturesResponse;
import com.mapinfo.midev.service.feature.response.json.bean.ModifyFeaturesBySQLRequest;
import com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteFeaturesResponse;
import com.mapinfo.midev.service.feature.rest.v1.CalculateRangeNamedTableRequest;
import com.mapinfo.midev.service.feature.rest.v1.Marshallers;
import com.mapinfo.midev.service.feature.util.FeatureServiceUtilities;
import com.mapinfo.midev.service.feature.v1.*;
import com.mapinfo.midev.service.geometries.v1.Geometry;
import com.mapinfo.midev.service.table.v1.NamedTable;
import com.mapinfo.midev.service.table.v1.Table;
import com.mapinfo.midev.service.table.v1.ViewTable;
import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;
import com.mapinfo.midev.table.SqlValues;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class FeatureServiceProxy implements IFeatureServiceProxy {
    private final IConfigurationManager<IFeatureConfiguration> configurationManager;

    public FeatureServiceProxy(IConfigurationManager<IFeatureConfiguration> configurationManager) {
        this.configurationManager = configurationManager;
    }

    @Override
    public ListTableNamesResponse listTableNames(ListTableNamesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> {
            ListTableNamesResponse response = new ListTableNamesResponse();
            response.getTable().addAll(tableNames(null));
            return response;
        });
    }

    @Override
    public com.mapinfo.midev.service.feature.ListTableNamesResponse listTableNamesRest(
            com.mapinfo.midev.service.feature.ListTableNamesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> {
            com.mapinfo.midev.service.feature.ListTableNamesResponse response = new com.mapinfo.midev.service.feature.ListTableNamesResponse();
            response.setTables(tableNames(request.getTableType()));
            return response;
        });
    }

    @Override
    public DescribeTableResponse describeTable(DescribeTableRequest request) throws ServiceException {
        return call(request.getLocale(), () -> {
            DescribeTableResponse response = new DescribeTableResponse();
            response.setTableMetaData(metadata(open(request.getTable())));
            return response;
        });
    }

    @Override
    public com.mapinfo.midev.service.feature.json.DescribeTableResponse describeTableRest(
            com.mapinfo.midev.service.feature.json.DescribeTableRequest request) throws ServiceException {
        return call(request.getLocale(), () -> {
            ITable table = TableStore.open(request.getTableName());
            com.mapinfo.midev.service.feature.json.DescribeTableResponse response = new com.mapinfo.midev.service.feature.json.DescribeTableResponse();
            response.setTableMetaData(metadata(table));
            if (table.getDefinition() instanceof ViewTableDefinition) {
                ViewTable view = new ViewTable();
                view.setName(request.getTableName());
                view.setSQL(((ViewTableDefinition) table.getDefinition()).getSql());
                response.setViewTableMetadata(view);
            }
            return response;
        });
    }

    /** Each table's metadata, or the message of what kept it from being described. */
    @Override
    public DescribeNamedTablesResponse describeNamedTables(DescribeNamedTablesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> {
            DescribeNamedTablesResponse response = new DescribeNamedTablesResponse();
            for (String name : request.getNamedTables()) {
                DescribeTablesResponse table = new DescribeTablesResponse();
                table.setName(name);
                try {
                    table.setTableMetadata(metadata(TableStore.open(name)));
                } catch (RuntimeException e) {
                    table.setErrorMessage(e.getMessage());
                }
                response.getDescribeTablesResponse().add(table);
            }
            return response;
        });
    }

    @Override
    public ListFeaturesResponse listFeatures(ListFeaturesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new ListFeaturesResponse(), find(request, null, null)));
    }

    @Override
    public long getFeatureCount(String tableName, String locale) throws ServiceException {
        return call(locale, () -> (long) read(TableStore.open(tableName).search(new FilterSearch(new String[0], null, null))).size());
    }

    /** The number of features at the point ("x,y[,srsName]") within the tolerance ("value [unit]"). */
    @Override
    public long searchAtPointCount(String tableName, String geometryAttributeName, String point, String tolerance, String locale)
            throws ServiceException {
        return call(locale, () -> {
            SearchAtPointRequest request = new SearchAtPointRequest();
            NamedTable table = new NamedTable();
            table.setName(tableName);
            request.setTable(table);
            request.setGeometryAttributeName(geometryAttributeName);
            request.setPoint(Marshallers.toPoint(point));
            request.setTolerance(tolerance == null ? null : Marshallers.toDistance(tolerance));
            return atPoint(request).getTotalCount();
        });
    }

    @Override
    public SearchBySQLResponse searchBySQL(SearchBySQLRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchBySQLResponse(),
                sql(request.getSQL(), null, page(request.getPageNumber(), request.getPageLength()))));
    }

    @Override
    public SearchResponse searchBySQL(com.mapinfo.midev.feature.service.SearchBySQLRequest request) throws ServiceException {
        return call(String.valueOf(request.getLocale()), () -> sql(request.getQuery(), request.getParameters(), request.getPageInfo()));
    }

    @Override
    public SearchWithinDistanceResponse searchWithinDistance(SearchWithinDistanceRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchWithinDistanceResponse(), find(request,
                column -> NearestFilter.newBuilder(column, FeatureServiceUtilities.toFeatureGeometry(request.getGeometry()))
                        .maxDistance(length(request.getDistance())).build(), null)));
    }

    @Override
    public SearchAtPointResponse searchAtPoint(SearchAtPointRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchAtPointResponse(), atPoint(request)));
    }

    @Override
    public SearchResponse searchAtPointRest(SearchAtPointRequest request) throws ServiceException {
        return call(request.getLocale(), () -> atPoint(request));
    }

    @Override
    public SearchWithinEnvelopeResponse searchWithinEnvelope(SearchWithinEnvelopeRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchWithinEnvelopeResponse(),
                test(request, (row, shape) -> row.within(shape.getEnvelope()))));
    }

    @Override
    public SearchWithinPolygonResponse searchWithinPolygon(SearchWithinPolygonRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchWithinPolygonResponse(), test(request, (row, shape) -> row.within(shape))));
    }

    @Override
    public SearchIntersectsResponse searchIntersects(SearchIntersectsRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchIntersectsResponse(),
                test(request, (row, shape) -> row.intersects(shape))));
    }

    @Override
    public SearchIntersectsEnvelopeResponse searchIntersectsEnvelope(SearchIntersectsEnvelopeRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchIntersectsEnvelopeResponse(),
                test(request, (row, shape) -> row.intersects(shape.getEnvelope()))));
    }

    @Override
    public SearchEnvelopeIntersectsResponse searchEnvelopeIntersects(SearchEnvelopeIntersectsRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchEnvelopeIntersectsResponse(),
                test(request, (row, shape) -> row.getEnvelope().intersects(shape))));
    }

    @Override
    public SearchNearestResponse searchNearest(SearchNearestRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchNearestResponse(), nearest(request, false)));
    }

    @Override
    public SearchResponse searchNearestRest(SearchNearestRequest request) throws ServiceException {
        return call(request.getLocale(), () -> nearest(request, false));
    }

    @Override
    public SearchNearestEdgeResponse searchNearestEdge(SearchNearestEdgeRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchNearestEdgeResponse(), nearest(request, true)));
    }

    @Override
    public SearchByIdResponse searchById(SearchByIdRequest request) throws ServiceException {
        return call(request.getLocale(), () -> respond(new SearchByIdResponse(), byId(request)));
    }

    @Override
    public SearchResponse searchByIdRest(SearchByIdRequest request) throws ServiceException {
        return call(request.getLocale(), () -> byId(request));
    }

    @Override
    public InsertFeaturesResponse insertFeatures(InsertFeaturesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> inserted(new InsertFeaturesResponse(), insert(request)));
    }

    @Override
    public UpdateFeaturesResponse updateFeatures(UpdateFeaturesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(new UpdateFeaturesResponse(), update(request)));
    }

    @Override
    public DeleteByPrimaryKeyResponse deleteByPrimaryKey(DeleteByPrimaryKeyRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(new DeleteByPrimaryKeyResponse(), delete(request)));
    }

    @Override
    public InsertFeaturesResponse insertBySQL(InsertBySQLRequest request) throws ServiceException {
        return call(request.getLocale(), () -> inserted(new InsertFeaturesResponse(), insert(request.getSQL(), null)));
    }

    @Override
    public UpdateBySQLResponse updateBySQL(UpdateBySQLRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(new UpdateBySQLResponse(), TableStore.execute(request.getSQL(), null)));
    }

    @Override
    public DeleteBySQLResponse deleteBySQL(DeleteBySQLRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(new DeleteBySQLResponse(), TableStore.execute(request.getSQL(), null)));
    }

    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertFeatures(
            com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> inserted(
                new com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse(), insert(request)));
    }

    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateFeatures(
            com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(
                new com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse(), update(request)));
    }

    @Override
    public DeleteFeaturesResponse deleteByPrimaryKey(
            com.mapinfo.midev.service.feature.response.json.bean.delete.DeleteByPrimaryKeyRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(new DeleteFeaturesResponse(), delete(request)));
    }

    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse insertBySQL(
            ModifyFeaturesBySQLRequest request) throws ServiceException {
        return call(request.getLocale(), () -> inserted(new com.mapinfo.midev.service.feature.response.json.bean.insert.InsertFeaturesResponse(),
                insert(request.getQuery(), request.getBoundParameters())));
    }

    @Override
    public com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse updateBySQL(
            ModifyFeaturesBySQLRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(new com.mapinfo.midev.service.feature.response.json.bean.update.UpdateFeaturesResponse(),
                TableStore.execute(request.getQuery(), request.getBoundParameters())));
    }

    @Override
    public DeleteFeaturesResponse deleteBySQL(ModifyFeaturesBySQLRequest request) throws ServiceException {
        return call(request.getLocale(), () -> counted(new DeleteFeaturesResponse(),
                TableStore.execute(request.getQuery(), request.getBoundParameters())));
    }

    /**
     * Ranges of the expression's numeric values over the table: about as many values in each for the type EQUAL_COUNT,
     * else ranges of equal width; bounds rounded to a multiple of roundBy when it is above 0 (the outer ones outwards).
     */
    @Override
    public RangeBinList getNamedTableRanges(CalculateRangeNamedTableRequest request) throws ServiceException {
        return call(request.getLocale(), () -> {
            List<Double> values = new ArrayList<>();
            for (IFeature row : read(TableStore.select("SELECT " + request.getExpression() + " FROM "
                    + SqlValues.quote(request.getTableName()), null, null))) {
                Object value = row.getValue(row.getMetadata().getAttributeDefinitions().get(0).getName());
                if (value instanceof Number && !(request.isIgnoreZero() && ((Number) value).doubleValue() == 0)) {
                    values.add(((Number) value).doubleValue());
                }
            }
            Collections.sort(values);
            RangeBinList bins = new RangeBinList();
            int size = values.size();
            int ranges = size == 0 ? 0 : Math.max(1, request.getNumRanges());
            double by = request.getRoundBy();
            for (int i = 0; i < ranges; i++) {
                int from = i * size / ranges;
                int to = (i + 1) * size / ranges;
                if ("EQUAL_COUNT".equalsIgnoreCase(request.getType())) {
                    if (to > from) {
                        bins.getRangeBins().add(new RangeBinList.RangeBin(round(values.get(from), by, -1),
                                round(values.get(to - 1), by, 1), to - from));
                    }
                    continue;
                }
                double width = (values.get(size - 1) - values.get(0)) / ranges;
                boolean last = i == ranges - 1;
                double lower = round(values.get(0) + i * width, by, i == 0 ? -1 : 0);
                double upper = round(last ? values.get(size - 1) : values.get(0) + (i + 1) * width, by, last ? 1 : 0);
                int count = (int) values.stream().filter(v -> v >= lower && (v < upper || last && v <= upper)).count();
                bins.getRangeBins().add(new RangeBinList.RangeBin(lower, upper, count));
            }
            return bins;
        });
    }

    /** The value rounded to a multiple of by (when above 0): down, to the nearest or up for a direction below, at or above 0. */
    private static double round(double value, double by, int direction) {
        if (by <= 0) {
            return value;
        }
        return by * (direction < 0 ? Math.floor(value / by) : direction > 0 ? Math.ceil(value / by) : Math.rint(value / by));
    }

    @Override
    public String getConfigLocation() {
        return configurationManager.getLocation();
    }

    /** Releases the pooled connections of the process-wide table store; its tables and rows stay. */
    @Override
    public void dispose() {
        TableStore.dispose();
    }

    private static <T> T call(String locale, Supplier<T> call) throws ServiceException {
        try {
            return call.get();
        } catch (RuntimeException e) {
            throw new ServiceException(e.getMessage() != null ? e.getMessage() : e.toString(),
                    FeatureServiceUtilities.wrapException(e, locale), e);
        }
    }

    /** The repository paths of the named tables (of the kind, when one is given). */
    private static List<String> tableNames(TableType type) {
        try (Session session = Repository.login()) {
            List<String> names = session.listResource("/", NamedResourceType.NAMED_TABLE.value(), true);
            names.removeIf(name -> type != null && TableType.of(((ITable) session.getResource(name, null)).getDefinition()) != type);
            return names;
        }
    }

    private static ITable open(Table table) {
        if (!(table instanceof NamedTable)) {
            throw new IllegalArgumentException("Only named tables are supported");
        }
        return TableStore.open(table.getName());
    }

    private static com.mapinfo.midev.service.feature.v1.TableMetadata metadata(ITable table) {
        com.mapinfo.midev.service.feature.v1.TableMetadata metadata = new com.mapinfo.midev.service.feature.v1.TableMetadata();
        for (IAttributeDefinition attribute : table.getMetadata().getAttributeDefinitions()) {
            AttributeDefinition definition = new AttributeDefinition();
            definition.setName(attribute.getName());
            definition.setDataType(attribute.getDataType().name());
            definition.setSrsName(attribute instanceof IGeometryAttributeDefinition
                    ? srsName(((IGeometryAttributeDefinition) attribute).getSpatialInfo().getCoordSys()) : null);
            metadata.getAttributeDefinition().add(definition);
        }
        for (IAttributeDefinition key : table.getMetadata().getPrimaryKeyMetadata().getAttributes()) {
            metadata.getKey().add(key.getName());
        }
        return metadata;
    }

    private static String srsName(CoordSys coordSys) {
        return coordSys == null ? null : coordSys.getSrsName();
    }

    private static List<IFeature> read(ICursor cursor) {
        List<IFeature> features = new ArrayList<>();
        while (cursor.hasNext()) {
            features.add(cursor.next());
        }
        cursor.dispose();
        return features;
    }

    private static PageInfo page(int pageNumber, int pageLength) {
        return pageLength > 0 ? new PageInfo(Math.max(1, pageNumber), pageLength) : null;
    }

    private static Length length(Distance distance) {
        return distance == null ? null : new Length(distance.inMeters(), LinearUnit.METER);
    }

    private static SearchResponse sql(String query, List<BoundParameter> parameters, PageInfo page) {
        List<IFeature> features = read(TableStore.select(query, parameters, null));
        IGeometryAttributeDefinition geometry = FeatureUtilities.getDefaultGeometryAttributeDefinition(
                new ListCursor(features).getAttributeDefinitions());
        return new SearchResponse(new ListCursor(page == null ? features : page.apply(features)),
                geometry == null ? null : geometry.getSpatialInfo().getCoordSys(), features.size());
    }

    /**
     * The features of the request's table that pass the filter made for its geometry attribute (all without one) and that
     * the row test keeps (it may also adjust their values), in the request's order, paged.
     */
    private static SearchResponse find(TableSearchRequest request, Function<String, IFilter> filter, Predicate<IFeature> row) {
        ITable table = open(request.getTable());
        AttributeDefinitionCollection attributes = table.getMetadata().getAttributeDefinitions();
        String column = request.getGeometryAttributeName() != null ? request.getGeometryAttributeName()
                : FeatureUtilities.getDefaultGeometryName(attributes);
        String[] names = request.getAttributeList().isEmpty() ? null : request.getAttributeList().toArray(new String[0]);
        List<IFeature> features = read(table.search(new FilterSearch(names, filter == null ? null : filter.apply(column), null)));
        if (row != null) {
            features.removeIf(row.negate());
        }
        List<String> orderBy = new ArrayList<>();
        request.getOrderByList().forEach(item -> orderBy.add(item.trim().split("\\s+")[0]));
        orderBy.removeIf(name -> names == null || attributes.get(name) == null);
        if (!orderBy.isEmpty()) {
            // the features also get the values to order by of attributes not returned (outside their metadata)
            Map<String, IFeature> rows = new HashMap<>();
            for (IFeature all : read(table.search(new FilterSearch(orderBy.toArray(new String[0]), null, null)))) {
                rows.put(String.valueOf(all.getKey()), all);
            }
            for (IFeature feature : features) {
                orderBy.forEach(name -> ((com.mapinfo.midev.feature.impl.Feature) feature).setValue(name,
                        rows.get(String.valueOf(feature.getKey())).getValue(name)));
            }
        }
        features.sort(order(request.getOrderByList()));
        PageInfo page = page(request.getPageNumber(), request.getPageLength());
        IAttributeDefinition geometry = column == null ? null : attributes.get(column);
        CoordSys coordSys = geometry instanceof IGeometryAttributeDefinition
                ? ((IGeometryAttributeDefinition) geometry).getSpatialInfo().getCoordSys() : null;
        return new SearchResponse(new ListCursor(page == null ? features : page.apply(features)), coordSys, features.size());
    }

    /** Orders by "attribute [ASC|DESC]" items, nulls last. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<IFeature> order(List<String> orderBy) {
        Comparator<IFeature> order = (a, b) -> 0;
        for (String item : orderBy) {
            String[] parts = item.trim().split("\\s+");
            Comparator<IFeature> by = Comparator.comparing(f -> (Comparable) f.getValue(parts[0]),
                    Comparator.nullsLast(Comparator.naturalOrder()));
            order = order.thenComparing(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
        }
        return order;
    }

    /** The features containing the point or within the tolerance of it (none given: touching it). */
    private static SearchResponse atPoint(SearchAtPointRequest request) {
        Distance tolerance = request.getTolerance();
        return find(request, column -> NearestFilter.newBuilder(column, FeatureServiceUtilities.toFeatureGeometry(request.getPoint()))
                .maxDistance(new Length(tolerance == null ? 0 : tolerance.inMeters(), LinearUnit.METER)).build(), null);
    }

    private static SearchResponse byId(SearchByIdRequest request) {
        return find(request, null, feature -> feature.getKey() != null && feature.getKey().toString().equals(request.getKey()));
    }

    /** The features whose geometry passes the test against the request's geometry (JTS shapes). */
    private static SearchResponse test(GeometrySearchRequest request,
            BiPredicate<org.locationtech.jts.geom.Geometry, org.locationtech.jts.geom.Geometry> test) {
        org.locationtech.jts.geom.Geometry shape = request.getGeometry().toJts();
        return find(request, column -> new IFilter() {
            @Override
            public String getColumn() {
                return column;
            }

            @Override
            public List<IAttributeDefinition> getOutputs() {
                return Collections.emptyList();
            }

            @Override
            public Object[] evaluate(IFeatureGeometry geometry) {
                return test.test(geometry.toJts(), shape) ? new Object[] {null} : null;
            }

            @Override
            public int getMaxCandidates() {
                return 0;
            }
        }, null);
    }

    /**
     * The features nearest the request's geometry (to their edge: the nearest edge search from a point), nearest first,
     * with the distance in the unit asked for (meters by default) and the nearest points in the attributes named.
     */
    private static SearchResponse nearest(SearchNearestRequest request, boolean toEdge) {
        String distance = request.getReturnedDistanceAttributeName();
        DistanceUnit unit = request.getReturnedDistanceUnit() == null ? DistanceUnit.METER : request.getReturnedDistanceUnit();
        int candidates = request.getMaxNumberOfCandidates();
        return find(request, column -> {
            IFeatureGeometry geometry = FeatureServiceUtilities.toFeatureGeometry(request.getGeometry());
            if (toEdge) {
                if (!(geometry instanceof IPoint)) {
                    throw new IllegalArgumentException("A nearest edge search starts from a point");
                }
                return DistanceToEdge.DistanceToEdgeFilter.newBuilder(column, (IPoint) geometry, distance, LinearUnit.METER, null)
                        .maxDistance(length(request.getMaxDistance())).maxCandidates(candidates)
                        .tablePointColumn(request.getReturnedTablePointAttributeName()).build();
            }
            return NearestFilter.newBuilder(column, geometry).maxDistance(length(request.getMaxDistance())).maxCandidates(candidates)
                    .distanceColumn(distance).distanceUnit(LinearUnit.METER)
                    .geometryPointColumn(request.getReturnedGeometryPointAttributeName())
                    .tablePointColumn(request.getReturnedTablePointAttributeName()).build();
        }, feature -> {
            if (distance != null && feature.getValue(distance) != null) {
                ((com.mapinfo.midev.feature.impl.Feature) feature).setValue(distance, unit.fromMeters((Double) feature.getValue(distance)));
            }
            return true;
        });
    }

    /** The page of features as service features: the first geometry attribute as the geometry, the others as text. */
    private static <T extends FeaturesResponse> T respond(T response, SearchResponse found) {
        ICursor cursor = found.getCursor();
        AttributeDefinitionCollection attributes = cursor.getAttributeDefinitions();
        String geometry = FeatureUtilities.getDefaultGeometryName(attributes);
        for (IFeature feature : read(cursor)) {
            Feature bean = new Feature();
            bean.setKey(feature.getKey() == null ? null : feature.getKey().toString());
            for (IAttributeDefinition attribute : attributes) {
                Object value = feature.getValue(attribute.getName());
                if (attribute.getName().equals(geometry)) {
                    bean.setGeometry(value == null ? null : Geometry.fromJts(((IFeatureGeometry) value).toJts(),
                            srsName(((IFeatureGeometry) value).getCoordSys())));
                } else {
                    Attribute text = new Attribute();
                    text.setName(attribute.getName());
                    text.setValue(value == null ? null : String.valueOf(SqlValues.toSql(value, 0)));
                    bean.getAttribute().add(text);
                }
            }
            response.getFeature().add(bean);
        }
        response.setTotalCount(found.getTotalCount());
        return response;
    }

    private static <T extends InsertFeaturesResponse> T inserted(T response, List<String> keys) {
        response.getKeys().addAll(keys);
        return response;
    }

    private static <T extends CountResponse> T counted(T response, int count) {
        response.setCount(count);
        return response;
    }

    /** The keys (as text) of the table's features. */
    private static Set<String> keys(ITable table) {
        Set<String> keys = new LinkedHashSet<>();
        for (IFeature feature : read(table.search(new FilterSearch(new String[0], null, null)))) {
            keys.add(String.valueOf(feature.getKey()));
        }
        return keys;
    }

    /** The keys of the features the write adds to the table. */
    private static List<String> added(ITable table, Runnable write) {
        Set<String> before = keys(table);
        write.run();
        List<String> added = new ArrayList<>(keys(table));
        added.removeAll(before);
        return added;
    }

    private static List<String> insert(FeaturesRequest request) {
        ITable table = TableStore.open(request.getTable());
        return added(table, () -> table.insert(collection(table, request.getFeature()), 0));
    }

    private static List<String> insert(String sql, List<BoundParameter> parameters) {
        return added(TableStore.open(MISqlParser.parseInsert(sql).getInsertTable()), () -> TableStore.execute(sql, parameters));
    }

    private static int update(FeaturesRequest request) {
        ITable table = TableStore.open(request.getTable());
        return table.update(new BulkUpdate(collection(table, request.getFeature()), 0));
    }

    private static int delete(DeleteByPrimaryKeyRequest request) {
        List<IKey> keys = new ArrayList<>();
        for (String key : request.getKey()) {
            keys.add(Key.valueOf(key));
        }
        ITable table = TableStore.open(request.getTable());
        return table.delete(new PrimaryKeyDelete(keys, 0));
    }

    /**
     * The service features as engine features of the table holding only the attributes they give (the key too, for a
     * table keyed by one of its attributes; the geometry as the table's default geometry attribute).
     */
    private static IFeatureCollection collection(ITable table, List<Feature> features) {
        ITableMetadata metadata = table.getMetadata();
        AttributeDefinitionCollection all = metadata.getAttributeDefinitions();
        List<IAttributeDefinition> keyAttributes = metadata.getPrimaryKeyMetadata().getAttributes();
        String key = metadata.getPrimaryKeyMetadata().getKeyType() == KeyType.EXPLICIT && keyAttributes.size() == 1
                ? keyAttributes.get(0).getName() : null;
        IFeatureCollection collection = new FeatureCollection(metadata);
        for (Feature bean : features) {
            Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            if (key != null && bean.getKey() != null) {
                values.put(key, bean.getKey());
            }
            for (Attribute attribute : bean.getAttribute()) {
                values.put(attribute.getName(), attribute.getValue());
            }
            if (bean.getGeometry() != null) {
                values.put(String.valueOf(FeatureUtilities.getDefaultGeometryName(all)),
                        FeatureServiceUtilities.toFeatureGeometry(bean.getGeometry()));
            }
            List<IAttributeDefinition> given = new ArrayList<>();
            for (String name : values.keySet()) {
                if (all.get(name) == null) {
                    throw TableStore.columnNotFound(name);
                }
                given.add(all.get(name));
            }
            com.mapinfo.midev.feature.impl.Feature feature = new com.mapinfo.midev.feature.impl.Feature(new TableMetadata(
                    new AttributeDefinitionCollection(given), metadata.getPrimaryKeyMetadata(), null),
                    bean.getKey() == null ? null : Key.valueOf(bean.getKey()));
            values.forEach(feature::setValue);
            collection.add(feature);
        }
        return collection;
    }
}
