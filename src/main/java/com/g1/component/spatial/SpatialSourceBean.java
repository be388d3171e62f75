/*
 * Wraps a MapInfo ITable as a SpatialSource: it runs nearest-feature searches, describes the
 * table's columns as Field objects, reports key and geometry facts, and inserts, updates and
 * deletes features given as maps of column name to value. The constructor caches the default
 * geometry column and the primary-key column names, and those cached values steer field flags, key
 * building and which columns a write may touch. Map-based writes pass through convertMapToFeature,
 * which builds an IFeature against metadata cut down to the columns in the first map, with
 * createKey supplying each feature's key. The SQL-style update and delete fill a caller's DataMap
 * for each feature to bind parameters, then add up the row counts the table reports.
 */
package com.g1.component.spatial;

import com.g1.dcg.stage.DataMap;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.data.TableMetadata;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.feature.IGeometryAttributeDefinition;
import com.mapinfo.midev.feature.IKey;
import com.mapinfo.midev.feature.IntegerKey;
import com.mapinfo.midev.feature.Key;
import com.mapinfo.midev.feature.KeyType;
import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.impl.Feature;
import com.mapinfo.midev.feature.impl.FeatureCollection;
import com.mapinfo.midev.feature.service.FeatureResultSet;
import com.mapinfo.midev.feature.service.FeatureServiceOperations;
import com.mapinfo.midev.feature.service.NearestSearchInfo;
import com.mapinfo.midev.feature.service.TableSearchInfo;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.feature.util.FeatureUtilities;
import com.mapinfo.midev.geometry.GeometryUtilities;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.IGeometry;
import com.mapinfo.midev.geometry.impl.GeometryFactory;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.delete.MISqlDelete;
import com.mapinfo.midev.language.delete.PrimaryKeyDelete;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.language.update.BulkUpdate;
import com.mapinfo.midev.language.update.MISqlUpdate;
import com.mapinfo.midev.type.MIDate;
import com.mapinfo.midev.type.MIDateTime;
import com.mapinfo.midev.type.MIDateTimeZone;
import com.mapinfo.midev.type.MITime;
import com.mapinfo.midev.type.MITimespan;
import com.mapinfo.midev.type.MVL;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;
import com.pb.component.spatial.SerializableMap;
import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;
import com.pb.spectrum.api.datetime.Timespan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SpatialSourceBean implements SpatialSource {

    private static final Logger LOG = LoggerFactory.getLogger(SpatialSourceBean.class);
    private static final String GEOMETRY = "Geometry";

    /**
     * Lookup from a zone's display name (default locale, long form) to its TimeZone, used only by
     * parseDateTimeZone; where several IDs share one display name, the ID visited last replaces
     * the earlier entries.
     */
    private static final Map<String, TimeZone> TIME_ZONES_BY_DISPLAY_NAME = new HashMap<String, TimeZone>();

    static {
        // Filled once when the class loads by visiting every available zone ID, so later lookups
        // are plain map reads.
        for (String id : TimeZone.getAvailableIDs()) {
            TimeZone timeZone = TimeZone.getTimeZone(id);
            TIME_ZONES_BY_DISPLAY_NAME.put(timeZone.getDisplayName(), timeZone);
        }
    }

    private final ITable m_table;
    private final String m_spatialColumn;
    /**
     * Key column names in the order the key metadata lists them; empty when the table has no key
     * metadata, and compared case-sensitively wherever contains is used.
     */
    private final List<String> m_primaryKeyNames = new ArrayList<String>();
    /**
     * May be null; the methods that read it directly guard against null, while hasPrimaryKey and
     * validatePrimaryKey read the key metadata fresh from the table.
     */
    private PrimaryKeyMetadata m_pkMetadata;

    /**
     * Constructs a SpatialSourceBean which wraps a MapInfo ITable
     * 
     * @param table the table to wrap
     */
    public SpatialSourceBean(ITable table) {

        m_table = table;

        // Default geometry column; it names the geometry returned by searches, gets the alias
        // "Geometry" in getFields, and the geometry-type checks treat null here as having no
        // spatial column.
        m_spatialColumn = FeatureUtilities
                .getDefaultGeometryName(table.getMetadata()
                        .getAttributeDefinitions());

        m_pkMetadata = table.getMetadata().getPrimaryKeyMetadata();

        // Without key metadata the name list stays empty, so no field is flagged as key and
        // createKey returns null.
        if (m_pkMetadata != null) {
            for (IAttributeDefinition keyCol : m_pkMetadata.getAttributes()) {
                m_primaryKeyNames.add(keyCol.getName());
            }
        }
    }

    public boolean isClosed() {
        return m_table.isClosed();
    }

    /**
     * @see com.g1.component.spatial.SpatialSource#findNearest(String[],
     * IGeometry, int, double, LinearUnit)
     */
    @Override
    public ICursor findNearest(String[] attributes, IGeometry location,
        int maxCount, double maxDistance, LinearUnit unit) {

        // The factory takes the location's spatial info, so the feature geometry keeps the same
        // coordinate system as the input location.
        GeometryFactory factory = new GeometryFactory(location.getSpatialInfo());

        // the nearest search takes a feature geometry, so the location is
        // converted first
        IFeatureGeometry fg = factory.newFeatureGeometry(location);

        NearestSearchInfo filter = new NearestSearchInfo(fg);
        filter.setReturnedDistanceUnit(unit);
        // set the name of the attribute where the distances are returned
        filter.setReturnedDistanceAttributeName("Distance");

        // set the maximum results returned
        if (maxCount > 0) {
            filter.setMaxCandidates(maxCount);
        } else {
            // without a count, return a single candidate
            filter.setMaxCandidates(1);
        }

        // set the maximum distance for the result set
        Length length = new Length(maxDistance, unit);
        filter.setMaxDistance(length);

        TableSearchInfo tableInfo = new TableSearchInfo(m_table);
        // A null or empty attribute array means every table column is returned.
        if (attributes != null && attributes.length > 0) {
            // set attributes to return
            tableInfo.getReturnAttributesList()
                    .addAll(Arrays.asList(attributes));
        } else {
            // set all table attributes as return attributes
            for (IAttributeDefinition attr : m_table.getMetadata()
                    .getAttributeDefinitions()) {
                tableInfo.addReturnAttribute(attr.getName());
            }
        }

        // need to explicitly set the return geometry column
        tableInfo.setGeometryAttributeName(m_spatialColumn);

        FeatureResultSet rs = FeatureServiceOperations.searchNearest(
                tableInfo, null, filter, false);

        // Only the cursor is handed back; each row can carry the distance under the attribute name
        // set above.
        return rs.getCursor();
    }

    @Override
    public Field[] getFields() {

        // Key columns found among the regular attributes, recorded so that the implicit-key pass
        // below does not add them a second time.
        ArrayList<String> pkAttributes = new ArrayList<String>();
        ArrayList<Field> fields = new ArrayList<Field>();

        // A null table yields an empty array rather than an exception.
        if (m_table == null) {
            return new Field[] {};
        }

        //
        // add all non-implicit columns, if there are any columns that are part
        // of the implicit key, they will need to be added later.
        //
        for (IAttributeDefinition attr : m_table.getMetadata()
                .getAttributeDefinitions()) {
            Field field = new Field();
            field.setName(attr.getName());
            field.setAlias(attr.getName());
            field.setReadOnly(attr.isReadOnly());
            // The key flag and alias are set before setFieldType because setFieldType may replace
            // the alias with "Geometry".
            setPrimaryKey(attr, field, pkAttributes);
            setFieldType(field, attr);
            // A column whose type setFieldType does not map keeps a null field type and is left
            // out of the result.
            if (field.getFieldType() != null) {
                fields.add(field);
            }
        }

        // An implicit key can use columns that are not among the attribute definitions; each such
        // column is appended after the regular fields as a read-only key field, so a key column K
        // missing from the attributes still appears once at the end.
        if (m_pkMetadata != null
                && m_pkMetadata.getKeyType() == KeyType.IMPLICIT) {
            //
            // we now need to iterate through key columns and add any of them
            // that are not already specified on the field list
            //
            List<IAttributeDefinition> keyCols = m_pkMetadata.getAttributes();
            for (IAttributeDefinition keyCol : keyCols) {
                String key = keyCol.getName();
                if (!pkAttributes.contains(key)) {
                    Field field = new Field();
                    field.setName(key);
                    field.setAlias(key);
                    field.setReadOnly(true);
                    field.setPrimaryKey(true);
                    setFieldType(field, keyCol);
                    if (field.getFieldType() != null) {
                        fields.add(field);
                    }
                }
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }

    /**
     * Maps the MapInfo data type of the definition to the runtime (spectrum)
     * field type. Unsupported types leave the field type unset and are only
     * logged.
     * 
     * @param field
     * @param definition
     */
    private void setFieldType(Field field, IAttributeDefinition definition) {
        // Each supported data type sets exactly one field type; types with no case, such as BYTE,
        // fall to the default branch and leave the field untyped.
        switch (definition.getDataType()) {
            case DOUBLE:
            case DBASE_DECIMAL:
                field.setFieldType(FieldType.DOUBLE);
                break;
            case FLOAT:
                field.setFieldType(FieldType.FLOAT);
                break;
            case SHORT_INTEGER:
            case INTEGER: // 32 bits integer
                field.setFieldType(FieldType.INTEGER);
                break;
            case LONG_INTEGER: // 64 bits integer
                field.setFieldType(FieldType.LONG);
                break;
            case BOOLEAN:
                field.setFieldType(FieldType.BOOLEAN);
                break;
            case DATE:
                field.setFieldType(FieldType.DATE);
                break;
            case DATE_TIME:
                field.setFieldType(FieldType.DATETIME);
                break;
            case TIME:
                field.setFieldType(FieldType.TIME);
                break;
            case TIMESPAN:
                field.setFieldType(FieldType.TIMESPAN);
                break;
            case BINARY:
                field.setFieldType(FieldType.BYTEARRAY);
                break;
            case CHAR:
            case STRING:
            // Zoned date-times are exposed as strings; when written back, convertMapToFeature
            // parses such strings with parseDateTimeZone.
            case DATE_TIME_ZONE:
                field.setFieldType(FieldType.STRING);
                break;
            case FEATURE_GEOMETRY:
                // Only the default geometry column gets the alias "Geometry"; any other geometry
                // column keeps its own name as its alias.
                if (definition.getName().equalsIgnoreCase(m_spatialColumn)) {
                    field.setAlias(GEOMETRY);
                }
                field.setFieldType(FieldType.GEOMETRY);
                break;
            // Unmapped types are only logged at debug level, so the caller sees the column quietly
            // dropped.
            default:
                if (LOG.isDebugEnabled()) {
                    LOG.debug(definition.getName() + "has unsupported type "
                            + definition.getDataType().name() + "");
                }

                break;

        }
    }

    /**
     * Flags the field as a key when its name is a cached key column and records that name, so
     * getFields can tell which implicit-key columns still need adding.
     */
    private void setPrimaryKey(IAttributeDefinition attr, Field field,
        List<String> pkAttributes) {

        String attrName = attr.getName();

        if (m_primaryKeyNames.contains(attrName)) {
            field.setPrimaryKey(true);
            pkAttributes.add(attrName);
        }
    }

    /**
     * @see com.g1.component.spatial.SpatialSource#insert(SerializableMap[], int, boolean)
     */
    @Override
    public void insert(SerializableMap[] features, int commitInterval,
            boolean deleteRecords) {
        // every feature (Map) in the features array is assumed to have the
        // same keys, so the first one is used as the sample

        ITableMetadata metadata = m_table.getMetadata();

        // The whole table is emptied in this same call, before any insert, with a delete statement
        // built from the table's name.
        if (deleteRecords) {
            String tableName = m_table.getDefinition().getName();
            String query = "delete from " + tableName;
            MISqlDelete deleteAll = new MISqlDelete(tableName, query, null,
                    null, null);
            m_table.delete(deleteAll);
        }

        // now need to rebuild all the Mapinfo metadata stuff
        List<IAttributeDefinition> attributeDefinitionsToInclude = new ArrayList<IAttributeDefinition>();
        // features must hold at least one map, or this read fails; the first map's keys alone
        // decide which columns are written, and keys that match no column name exactly are
        // ignored.
        Set<String> featuresKeySet = features[0].keySet();
        for (IAttributeDefinition attributeDefinition : metadata
                .getAttributeDefinitions()) {
            if (featuresKeySet.contains(attributeDefinition.getName())) {
                attributeDefinitionsToInclude.add(attributeDefinition);
            }
        }

        AttributeDefinitionCollection incAttributeDefinitionCollection = new AttributeDefinitionCollection(
                attributeDefinitionsToInclude);
        // The cut-down metadata keeps the included columns in table order, so each feature holds
        // only the columns the maps supply.
        TableMetadata newTableMetadata = new TableMetadata.Builder(
                incAttributeDefinitionCollection).build();
        IFeatureCollection collection = new FeatureCollection(
                newTableMetadata);

        for (Map<String, Object> feature : features) {
            // Key values are kept as ordinary attributes on insert (excludePrimaryKey is false)
            // and also become the feature key through createKey.
            IFeature midevFeature = convertMapToFeature(feature,
                    newTableMetadata, false);
            collection.add(midevFeature);
        }
        // commitInterval is passed to the table unchanged.
        m_table.insert(collection, commitInterval);

    }

    /* (non-Javadoc)
     * @see com.g1.component.spatial.SpatialSource#update(com.pb.component.spatial.SerializableMap[], int)
     */
    @Override
    public int update(SerializableMap[] features, int commitInterval) {

        ITableMetadata metadata = m_table.getMetadata();

        // Key columns are left out of the update metadata so they are never rewritten; they only
        // identify the target row through the feature key built by createKey.
        List<IAttributeDefinition> attributeDefinitionsNoPK = new ArrayList<IAttributeDefinition>();
        Set<String> featuresKeySet = features[0].keySet();
        for (IAttributeDefinition attributeDefinition : metadata
                .getAttributeDefinitions()) {
            if (featuresKeySet.contains(attributeDefinition.getName())
                    && !m_primaryKeyNames.contains(attributeDefinition
                            .getName())) {
                attributeDefinitionsNoPK.add(attributeDefinition);
            }
        }

        AttributeDefinitionCollection newADCNoPK = new AttributeDefinitionCollection(
                attributeDefinitionsNoPK);
        TableMetadata newTableMetadataNoPK = new TableMetadata.Builder(
                newADCNoPK).build();
        IFeatureCollection collection = new FeatureCollection(
                newTableMetadataNoPK);

        for (Map<String, Object> feature : features) {
            IFeature midevFeatureNoPK = convertMapToFeature(feature,
                    newTableMetadataNoPK, true);
            collection.add(midevFeatureNoPK);
        }
        // All features go to the table as one bulk update, and the row count it reports is
        // returned.
        BulkUpdate bulkUpdate = new BulkUpdate(collection, commitInterval);

        return m_table.update(bulkUpdate);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.g1.component.spatial.SpatialSource#updateBySQL(com.pb.component.spatial
     * .SerializableMap[], com.g1.component.spatial.UpdateBean,
     * com.g1.dcg.stage.DataMap, int)
     */

    
     @Override
    public int updateBySQL(SerializableMap[] features,
        UpdateBean updateBean, DataMap dataMap, int commitInterval) {
        int featureCount = 0;

        // The map is cleared once, not for each feature, so a key set by an earlier feature and
        // missing from a later one keeps its earlier value when parameters are bound.
        dataMap.clear();

        for (Map<String, Object> feature : features) {

            dataMap.putAll(feature);

            List<BoundParameter> boundParameters = updateBean
                    .createBoundParameters(dataMap);

            // The query text is parsed again for every feature and rebuilt with that feature's
            // bound parameters; a commit interval written in the query wins over the
            // commitInterval argument.
            MISqlUpdate miSQLUpdate = MISqlParser.getUpdate(updateBean
                    .updateQuery());

            miSQLUpdate = new MISqlUpdate(
                    miSQLUpdate.getTableSpecification(),
                    miSQLUpdate.getQuery(), miSQLUpdate.getUpdateMap(),
                    miSQLUpdate.getWhereClause(), boundParameters,
                    miSQLUpdate.getCommitInterval() != null ? miSQLUpdate
                            .getCommitInterval() : commitInterval);

            // Rows changed per feature are summed; an empty features array returns 0 without
            // touching the table.
            featureCount = featureCount + m_table.update(miSQLUpdate);
        }

        return featureCount;

    }
    
    /* (non-Javadoc)
     * @see com.g1.component.spatial.SpatialSource#deleteBySQL(com.pb.component.spatial.SerializableMap[], com.g1.component.spatial.DeleteBean, com.g1.dcg.stage.DataMap, int)
     */
    @Override
    public  int deleteBySQL(SerializableMap[] features,
            DeleteBean deleteBean, DataMap dataMap, int commitInterval) {
        
        int featureCount = 0;

        // As in updateBySQL, the map is cleared only once, so values from earlier features remain
        // unless a later feature overwrites them.
        dataMap.clear();

        for (Map<String, Object> feature : features) {

            dataMap.putAll(feature);

            List<BoundParameter> boundParameters = deleteBean
                    .createBoundParameters(dataMap);

            MISqlDelete miSQLDelete = MISqlParser.getDelete(deleteBean
                    .deleteQuery());

            // The parsed delete is rebuilt with this feature's bound parameters; its own commit
            // interval is used when present, otherwise the argument.
            miSQLDelete = new MISqlDelete(
                    miSQLDelete.getTableSpecification(),
                    miSQLDelete.getQuery(),
                    miSQLDelete.getWhereClause(), boundParameters,
                    miSQLDelete.getCommitInterval() != null ? miSQLDelete
                            .getCommitInterval() : commitInterval);

            featureCount = featureCount + m_table.delete(miSQLDelete);
        }

        return featureCount;

    }
    /*
     * This method converts the SerializableMap to midev IFeature to make calls
     * to MapInfo API. The specialTypes are converted one by one.
     */
    private IFeature convertMapToFeature(Map<String, Object> feature,
        ITableMetadata metadata, boolean excludePrimaryKey) {

        // The key comes from the first key column found in the map and is null when the map has
        // none.
        IKey featureKey = createKey(feature);

        Feature newFeature = new Feature(metadata, featureKey);

        for (Map.Entry<String, Object> attribute : feature.entrySet()) {

            // In update mode key columns are skipped, since the update metadata built by update
            // omits them.
            if (excludePrimaryKey
                    && (this.m_primaryKeyNames.contains(attribute.getKey()))) {
                continue;
            }

            Object value = attribute.getValue();

            // Values are matched by runtime type; null values and types with no branch here (for
            // example Short or BigDecimal) are skipped, leaving that attribute unset.
            if (value instanceof Date) {

                Date date = (Date) value;

                newFeature.setDate(attribute.getKey(), new MIDate(date
                        .getTimeInMilliSeconds()));
            } else if (value instanceof DateTime) {

                DateTime dateTime = (DateTime) value;

                newFeature.setDateTime(attribute.getKey(), new MIDateTime(
                        dateTime.getTimeInMilliSeconds()));
            } else if (value instanceof Time) {

                Time time = (Time) value;
                // Only the sub-second part of the time is added to the whole seconds; for
                // millis-of-day 45296789 the remainder is 789, giving 0.789 and, with 56 seconds,
                // an MITime of 12:34:56.789.
                double millis = (time.getMillisOfDay() % 1000) / 1000.0;
                MITime miTime =
                        new MITime(time.getHour(), time.getMinute(), time
                                .getSeconds()
                                + millis);
                newFeature.setTime(attribute.getKey(), miTime);
            } else if (value instanceof Timespan) {

                Timespan timeSpan = (Timespan) value;

                newFeature.setTimespan(attribute.getKey(), new MITimespan(
                        timeSpan.getTimespanInMilliSeconds()));
            } else if (value instanceof Double) {
                newFeature.setDouble(attribute.getKey(), (Double) value);
            } else if (value instanceof Float) {
                newFeature.setFloat(attribute.getKey(), (Float) value);
            } else if (value instanceof Integer) {
                String attributeName = attribute.getKey();
                IAttributeDefinition definition = metadata.getAttributeDefinitions()
                        .get(attributeName);
                AttributeType type = definition == null ? null : definition.getDataType();
                // An Integer is narrowed for a SHORT_INTEGER column, and shortValue keeps only the
                // low 16 bits, so 40000 is stored as -25536.
                if (type == AttributeType.SHORT_INTEGER) {
                    newFeature.setShort(attributeName,
                            ((Integer) value).shortValue());
                } else {
                    newFeature.setInt(attributeName, (Integer) value);
                }
            } else if (value instanceof Long) {
                newFeature.setLong(attribute.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                newFeature.setBoolean(attribute.getKey(), (Boolean) value);
            } else if (value instanceof String) {
                String attributeName = attribute.getKey();
                IAttributeDefinition definition = metadata.getAttributeDefinitions()
                        .get(attributeName);
                AttributeType type = definition == null ? null : definition.getDataType();
                // A CHAR column keeps only the first character, so "abc" is stored as 'a'; an
                // empty string goes to setString instead.
                if (type == AttributeType.CHAR && !((String) value).isEmpty()) {
                    newFeature.setChar(attributeName,
                            ((String) value).charAt(0));
                } else if (type == AttributeType.DATE_TIME_ZONE) {
                    // A zoned date-time string is parsed here, and a zone name missing from
                    // TIME_ZONES_BY_DISPLAY_NAME makes the whole conversion throw
                    // IllegalArgumentException.
                    MIDateTimeZone dateTimeZone = parseDateTimeZone((String) value);
                    newFeature.setDateTimeZone(attributeName, dateTimeZone);
                } else {
                    newFeature.setString(attributeName, (String) value);
                }
            } else if (value instanceof IFeatureGeometry) {
                // A value that is already an IFeatureGeometry is stored unchanged; other IGeometry
                // values are converted first by GeometryUtilities.
                newFeature.setFeatureGeometry(attribute.getKey(),
                        (IFeatureGeometry) value);

            } else if (value instanceof IGeometry) {

                newFeature
                        .setFeatureGeometry(attribute.getKey(),
                                GeometryUtilities
                                        .convertToFeatureGeometry((IGeometry) value));
            } else if (value instanceof byte[]) {
                newFeature.setBinary(attribute.getKey(), (byte[]) value);
            }
        }

        return newFeature;
    }

    /**
     * Scans the map for the first entry naming a key column and builds a key from that value
     * alone; with a composite key, map iteration order decides which column is used, and null
     * comes back when no key column is present.
     */
    private IKey createKey(Map<String, Object> feature) {
        IKey result = null;

        AttributeDefinitionCollection keyADC = null;
        AttributeDefinitionCollection tableADC = m_table.getMetadata()
                .getAttributeDefinitions();

        for (Map.Entry<String, Object> objFeatureKey : feature.entrySet()) {
            String keyColumn = objFeatureKey.getKey();

            if (m_primaryKeyNames.contains(keyColumn)) {

                IAttributeDefinition attributeDefinition = tableADC
                        .get(keyColumn);

                // A key column missing from the table attributes is looked up among the implicit
                // key's definitions, whose collection is built at most once per call.
                if (attributeDefinition == null && m_pkMetadata != null) {
                    if (m_pkMetadata.getKeyType() == KeyType.IMPLICIT) {
                        if (keyADC == null) {
                            keyADC = new AttributeDefinitionCollection(
                                    m_pkMetadata.getAttributes());
                        }

                        attributeDefinition = keyADC.get(keyColumn);
                    }
                }

                // Integer-like key columns need an Integer value, because of the cast, and give an
                // IntegerKey; every other type uses the value's string form, so a Long 42 becomes
                // the key "42".
                switch (attributeDefinition.getDataType()) {
                case INTEGER:
                case SHORT_INTEGER:
                case BYTE:
                    result = IntegerKey.valueOf(((Integer) objFeatureKey
                            .getValue()));
                    break;
                default:
                    result = Key.valueOf(String.valueOf(objFeatureKey
                            .getValue()));
                }

                return result;
            }
        }
        return result;
    }

    // expects "month/day/year hour:minute:seconds" followed by the display
    // name of the time zone
    private MIDateTimeZone parseDateTimeZone(String str) {
        // Splitting on space, slash or colon gives month, day, year, hour, minute and seconds at
        // indexes 0 to 5, and the zone display name's words from index 6 on, which are joined back
        // with single spaces; a doubled space adds an empty token and shifts those indexes.
        String[] tokens = str.split(" |/|:");

        String timeZoneDisplayName = StringUtils.join(
                Arrays.copyOfRange(tokens, 6, tokens.length), " ");
        TimeZone timeZone = TIME_ZONES_BY_DISPLAY_NAME.get(timeZoneDisplayName);
        // A zone name that is unknown in the default locale's long display names is rejected here
        // rather than falling back to some default zone.
        if (timeZone == null) {
            throw new IllegalArgumentException("Unknown time zone: "
                    + timeZoneDisplayName);
        }

        // The tokens are reordered to year, month, day, hour, minute and seconds; seconds are
        // parsed as a double so a fraction is kept, and any non-numeric token throws
        // NumberFormatException.
        return new MIDateTimeZone(Integer
                .parseInt(tokens[2]), Integer.parseInt(tokens[0]), Integer
                .parseInt(tokens[1]), Integer.parseInt(tokens[3]), Integer
                .parseInt(tokens[4]), Double.parseDouble(tokens[5]), timeZone);
    }

    @Override
    public CoordSys getCoordSys() {
        // The cast needs the default geometry column's definition to be a geometry definition; the
        // coordinate system comes from its spatial info.
        IGeometryAttributeDefinition geometryAttribute = (IGeometryAttributeDefinition) m_table
                .getMetadata().getAttributeDefinitions()
                .get(m_spatialColumn);
        return geometryAttribute.getSpatialInfo().getCoordSys();
    }

    @Override
    public boolean hasPrimaryKey() {

        ITableMetadata metadata = m_table.getMetadata();

        // Any key type other than NONE, explicit or implicit, counts as having a key.
        return (metadata.getPrimaryKeyMetadata().getKeyType() != KeyType.NONE);

    }

    @Override
    public int validatePrimaryKey() {

        // 0 means exactly one key column, 1 means no key at all, and 2 means a key with zero
        // columns or with two or more.
        int statusCode = 0;
        ITableMetadata metadata = m_table.getMetadata();
        if (metadata.getPrimaryKeyMetadata().getKeyType() == KeyType.NONE) {
            statusCode = 1;
        } else {
            if (metadata.getPrimaryKeyMetadata().getAttributes().size() != 1) {
                statusCode = 2;
            }
        }
        return statusCode;

    }

    @Override
    public boolean isReadOnly() {
        return m_table.isReadOnly();
    }

    @Override
    public MVL containsPolygonsOnly() {
        // UNKNOWN comes back when there is no spatial column or the area check is not TRUE, so
        // FALSE from the area check still gives UNKNOWN.
        MVL isPolygonTable = MVL.UNKNOWN;
        if (m_spatialColumn != null) {
            MVL hasAreaGeometries = m_table.getMetadata().hasAreaGeometries(
                    m_spatialColumn);
            if (hasAreaGeometries == MVL.TRUE) {
                isPolygonTable = MVL.TRUE;
                MVL hasLineGeometries = m_table.getMetadata()
                        .hasLineGeometries(m_spatialColumn);
                MVL hasPointGeometries = m_table.getMetadata()
                        .hasPointGeometries(m_spatialColumn);
                MVL hasTextGeometries = m_table.getMetadata()
                        .hasTextGeometries(m_spatialColumn);
                // Only a definite TRUE for lines, points or text gives FALSE; an UNKNOWN for those
                // leaves the TRUE from the area check in place.
                if (hasLineGeometries == MVL.TRUE
                        || hasPointGeometries == MVL.TRUE
                        || hasTextGeometries == MVL.TRUE) {
                    isPolygonTable = MVL.FALSE;
                }
            }
        }
        return isPolygonTable;
    }

    @Override
    public MVL containsPointsOnly() {
        // Mirrors containsPolygonsOnly with points as the required kind: UNKNOWN unless points are
        // TRUE, and FALSE only when another kind is definitely TRUE.
        MVL isPointTable = MVL.UNKNOWN;
        if (m_spatialColumn != null) {
            MVL hasPointGeometries = m_table.getMetadata().hasPointGeometries(
                    m_spatialColumn);
            if (hasPointGeometries == MVL.TRUE) {
                isPointTable = MVL.TRUE;
                MVL hasLineGeometries = m_table.getMetadata()
                        .hasLineGeometries(m_spatialColumn);
                MVL hasAreaGeometries = m_table.getMetadata()
                        .hasAreaGeometries(m_spatialColumn);
                MVL hasTextGeometries = m_table.getMetadata()
                        .hasTextGeometries(m_spatialColumn);
                if (hasLineGeometries == MVL.TRUE
                        || hasAreaGeometries == MVL.TRUE
                        || hasTextGeometries == MVL.TRUE) {
                    isPointTable = MVL.FALSE;
                }
            }
        }
        return isPointTable;
    }

    /* (non-Javadoc)
     * @see com.g1.component.spatial.SpatialSource#delete(com.pb.component.spatial.SerializableMap[], int)
     */
    @Override
    public int delete(SerializableMap[] features, int commitInterval) {

        List<IKey> featureKeys = new ArrayList<IKey>();
        IKey featureKey;

        ITableMetadata metadata = m_table.getMetadata();

        // Computed once, because the fallback below applies only when the key is implicit.
        boolean hasImplicitKey = m_pkMetadata != null
                && m_pkMetadata.getKeyType() == KeyType.IMPLICIT;

        // build a list of feature keys to be used for deleting

        for (Map<String, Object> feature : features) {

            boolean keyAdded = false;

            // Each non-null value in a key column that is also a table attribute becomes a
            // separate string key, so a map holding two key columns adds two keys for one feature.
            for (IAttributeDefinition attributeDefinition : metadata
                    .getAttributeDefinitions()) {

                String attrName = attributeDefinition.getName();
                Object attrValue = feature.get(attrName);

                if (attrValue != null && m_primaryKeyNames.contains(attrName)) {
                    String value = String.valueOf(attrValue);
                    featureKey = Key.valueOf(value);
                    featureKeys.add(featureKey);
                    keyAdded = true;
                }
            }

            // Implicit key columns that are not table attributes are read straight from the map; a
            // feature with no key value at all adds nothing to the list.
            if (!keyAdded && hasImplicitKey) {

                // compute an implicit key
                for (String pkAttribute : m_primaryKeyNames) {

                    Object objValue = feature.get(pkAttribute);

                    if (objValue != null) {
                        String value = String.valueOf(objValue);
                        featureKey = Key.valueOf(value);
                        featureKeys.add(featureKey);
                    }
                }
            }
        }

        // One primary-key delete covers all gathered keys, and the table's count of deleted rows
        // is returned.
        PrimaryKeyDelete delete = new PrimaryKeyDelete(featureKeys,
                commitInterval);

        return m_table.delete(delete);

    }

}
