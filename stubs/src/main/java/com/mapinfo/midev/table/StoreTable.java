// Part of the table stand-in: a table of a JDBC database (the engine's own H2 database, or a named connection's) as a
// data provider opens it; its metadata comes from the real columns and primary key. Not the product's code.
package com.mapinfo.midev.table;

import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.data.TableMetadata;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.GeometryAttributeDefinition;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.KeyType;
import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.geometry.SpatialInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.locationtech.jts.geom.Geometry;

public class StoreTable implements IDataSourceTable {
    final Connection connection;
    /** The table in a FROM clause: a quoted table name or a parenthesized query. */
    final String source;
    /** The quoted table name to write to; null for a read-only table. */
    private final String target;
    private final String schema;
    private final String table;
    private final ITableDefinition definition;
    final Map<String, Integer> srids = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    String keyColumn;
    private TableMetadata metadata;

    /** The table (schema, table: exact names, or null for a query) read through the source. */
    public StoreTable(Connection connection, String source, String schema, String table, ITableDefinition definition,
            boolean readOnly) {
        this.connection = connection;
        this.source = source;
        this.schema = schema;
        this.table = table;
        this.definition = definition;
        target = readOnly || table == null ? null : TableStore.name(schema, table);
    }

    @Override
    public ITableDefinition getDefinition() {
        return definition;
    }

    boolean isReadOnly() {
        return target == null;
    }

    String writable() {
        if (target == null) {
            throw new UnsupportedOperationException("Table " + definition.getName() + " is read-only");
        }
        return target;
    }

    int srid(String column) {
        return srids.getOrDefault(column, 0);
    }

    /** The attribute or key column with the name, found ignoring case. */
    IAttributeDefinition attribute(String name) {
        IAttributeDefinition attribute = getMetadata().getAttributeDefinitions().get(name);
        attribute = attribute != null ? attribute
                : new AttributeDefinitionCollection(getMetadata().getPrimaryKeyMetadata().getAttributes()).get(name);
        if (attribute == null) {
            throw TableStore.columnNotFound(name);
        }
        return attribute;
    }

    /** The quoted name of the attribute or key column, found ignoring case. */
    String column(String name) {
        return SqlValues.quote(attribute(name).getName());
    }

    /** The names of the columns (and key column), by themselves ignoring case. */
    Map<String, String> columns() {
        Map<String, String> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (IAttributeDefinition attribute : getMetadata().getAttributeDefinitions()) {
            columns.put(attribute.getName(), attribute.getName());
        }
        if (keyColumn != null) {
            columns.put(keyColumn, keyColumn);
        }
        return columns;
    }

    @Override
    public synchronized TableMetadata getMetadata() {
        if (metadata == null) {
            try {
                metadata = readMetadata();
            } catch (SQLException e) {
                throw TableStore.failure(e);
            }
        }
        return metadata;
    }

    private TableMetadata readMetadata() throws SQLException {
        List<String> keys = new ArrayList<>();
        if (table != null) {
            try (ResultSet rs = connection.getMetaData().getPrimaryKeys(null, schema, table)) {
                while (rs.next()) {
                    keys.add(rs.getString("COLUMN_NAME"));
                }
            }
            try (PreparedStatement ps = connection.prepareStatement("SELECT COLUMN_NAME, GEOMETRY_SRID FROM "
                    + "INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND GEOMETRY_SRID IS NOT NULL")) {
                ps.setString(1, schema);
                ps.setString(2, table);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        srids.put(rs.getString(1), rs.getInt(2));
                    }
                }
            } catch (SQLException notH2) {
                // the SRIDs are then read from the values
            }
        }
        List<IAttributeDefinition> attributes = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + source + " WHERE 1 = 0")) {
            ResultSetMetaData md = ps.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String name = md.getColumnLabel(i);
                AttributeType type = SqlValues.type(md.getColumnType(i), md.getColumnTypeName(i), md.getPrecision(i));
                boolean readOnly = isReadOnly() || md.isAutoIncrement(i);
                if (type == AttributeType.FEATURE_GEOMETRY) {
                    srids.computeIfAbsent(name, this::firstSrid);
                    attributes.add(new GeometryAttributeDefinition(name, SpatialInfo.create(SqlValues.coordSys(srid(name))), readOnly));
                } else {
                    attributes.add(new AttributeDefinition(name, type, readOnly));
                }
            }
        }
        AttributeDefinitionCollection collection = new AttributeDefinitionCollection(attributes);
        List<IAttributeDefinition> keyAttributes = new ArrayList<>();
        KeyType keyType = keys.isEmpty() ? KeyType.NONE : KeyType.EXPLICIT;
        for (String key : keys) {
            IAttributeDefinition attribute = collection.get(key);
            if (attribute == null) {
                keyType = KeyType.IMPLICIT;
                attribute = new AttributeDefinition(key, AttributeType.INTEGER, true);
            }
            keyAttributes.add(attribute);
        }
        keyColumn = keys.size() == 1 ? keys.get(0) : null;
        return new TableMetadata(collection, new PrimaryKeyMetadata(keyType, keyAttributes), this::dimensions);
    }

    private int firstSrid(String column) {
        String quoted = SqlValues.quote(column);
        try (PreparedStatement ps = connection.prepareStatement("SELECT " + quoted + " FROM " + source + " WHERE " + quoted
                + " IS NOT NULL LIMIT 1"); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? ((Geometry) rs.getObject(1)).getSRID() : 0;
        } catch (SQLException e) {
            throw TableStore.failure(e);
        }
    }

    /** The dimensions (0 points, 1 lines, 2 areas) of the geometries in the column. */
    private Set<Integer> dimensions(String column) {
        Set<Integer> dimensions = new HashSet<>();
        try (PreparedStatement ps = connection.prepareStatement("SELECT " + column(column) + " FROM " + source);
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Geometry geometry = (Geometry) rs.getObject(1);
                for (int i = 0; geometry != null && i < geometry.getNumGeometries(); i++) {
                    dimensions.add(geometry.getGeometryN(i).getDimension());
                }
            }
        } catch (SQLException e) {
            throw TableStore.failure(e);
        }
        return dimensions;
    }
}
