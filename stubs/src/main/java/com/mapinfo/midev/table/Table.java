// Stand-in for the engine class Table: an open table over a data source table of the SQL store; filter searches run the
// spatial test of the filter on each row with JTS; writes go to the store. It is also the repository resource of a named table. Not the product's code.
package com.mapinfo.midev.table;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.data.ListCursor;
import com.mapinfo.midev.data.TableMetadata;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.feature.IKey;
import com.mapinfo.midev.feature.Key;
import com.mapinfo.midev.feature.impl.Feature;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.delete.MISqlDelete;
import com.mapinfo.midev.language.delete.PrimaryKeyDelete;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.IFilter;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.language.update.BulkUpdate;
import com.mapinfo.midev.language.update.MISqlUpdate;
import com.mapinfo.midev.repository.Resource;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Table implements ITable, Resource {
    private final StoreTable table;
    private final String path;

    public Table(IDataSourceTable table) {
        this(table, null);
    }

    public Table(IDataSourceTable table, String path) {
        this.table = (StoreTable) table;
        this.path = path;
    }

    StoreTable getSource() {
        return table;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public TableMetadata getMetadata() {
        return table.getMetadata();
    }

    @Override
    public ITableDefinition getDefinition() {
        return table.getDefinition();
    }

    @Override
    public ITable getBaseTable() {
        return this;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return table.isReadOnly();
    }

    @Override
    public ICursor search(FilterSearch search) {
        return search(search, null);
    }

    /** The rows passing the filter (all without one), ranked by it, capped, paged; every cursor here can rewind. */
    @Override
    public ICursor search(FilterSearch search, Map<CursorProperties, ?> properties) {
        AttributeDefinitionCollection all = getMetadata().getAttributeDefinitions();
        String[] names = search.getSelectList() == null ? null : search.getSelectList().getNames();
        List<IAttributeDefinition> selected = new ArrayList<>();
        for (String name : names == null ? new String[0] : names) {
            selected.add(table.attribute(name));
        }
        if (names == null) {
            selected.addAll(all);
        }
        IFilter filter = search.getFilter();
        List<IAttributeDefinition> outputs = filter == null ? Collections.emptyList() : filter.getOutputs();
        List<IAttributeDefinition> result = new ArrayList<>(selected);
        result.addAll(outputs);
        TableMetadata metadata = new TableMetadata(new AttributeDefinitionCollection(result),
                getMetadata().getPrimaryKeyMetadata(), null);
        StringBuilder sql = new StringBuilder("SELECT ").append(table.keyColumn == null ? "NULL" : SqlValues.quote(table.keyColumn));
        for (IAttributeDefinition attribute : selected) {
            sql.append(", ").append(SqlValues.quote(attribute.getName()));
        }
        sql.append(", ").append(filter == null ? "NULL" : table.column(filter.getColumn())).append(" FROM ").append(table.source);
        for (int i = 0; search.getOrderBy() != null && i < search.getOrderBy().length; i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(table.column(search.getOrderBy()[i]));
        }
        List<Object[]> rows = new ArrayList<>();
        try (PreparedStatement ps = table.connection.prepareStatement(sql.toString()); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Object[] outcome = {null};
                if (filter != null) {
                    IFeatureGeometry geometry = (IFeatureGeometry) SqlValues.read(rs, selected.size() + 2, AttributeType.FEATURE_GEOMETRY);
                    outcome = geometry == null ? null : filter.evaluate(geometry);
                    if (outcome == null) {
                        continue;
                    }
                }
                Object key = rs.getObject(1);
                Feature feature = new Feature(metadata, key == null ? null : Key.valueOf(key.toString()));
                for (int i = 0; i < selected.size(); i++) {
                    feature.setValue(selected.get(i).getName(), SqlValues.read(rs, i + 2, selected.get(i).getDataType()));
                }
                for (int i = 0; i < outputs.size(); i++) {
                    feature.setValue(outputs.get(i).getName(), outcome[i + 1]);
                }
                rows.add(new Object[] {outcome[0], feature});
            }
        } catch (SQLException e) {
            throw TableStore.failure(e);
        }
        rows.sort(Comparator.comparing(row -> row[0] == null ? 0 : (Double) row[0]));
        List<IFeature> features = new ArrayList<>();
        for (Object[] row : rows) {
            features.add((IFeature) row[1]);
        }
        for (int cap : new int[] {filter == null ? 0 : filter.getMaxCandidates(), search.getMaxCandidates()}) {
            if (cap > 0 && features.size() > cap) {
                features = features.subList(0, cap);
            }
        }
        return new ListCursor(search.getPageInfo() == null ? features : search.getPageInfo().apply(features));
    }

    @Override
    public void insert(IFeatureCollection features, int commitInterval) {
        for (IFeature feature : features) {
            TableStore.insert(table, values(feature));
        }
    }

    private static Map<String, Object> values(IFeature feature) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (IAttributeDefinition attribute : feature.getMetadata().getAttributeDefinitions()) {
            values.put(attribute.getName(), feature.getValue(attribute.getName()));
        }
        return values;
    }

    /** Updates the attributes of each feature in the row whose key has the same string value. */
    @Override
    public int update(BulkUpdate update) {
        int count = 0;
        for (IFeature feature : update.getFeatures()) {
            StringBuilder sql = new StringBuilder("UPDATE ").append(table.writable()).append(" SET ");
            List<Object> values = new ArrayList<>();
            for (Map.Entry<String, Object> value : values(feature).entrySet()) {
                sql.append(values.isEmpty() ? "" : ", ").append(table.column(value.getKey())).append(" = ?");
                values.add(SqlValues.toSql(value.getValue(), table.srid(value.getKey())));
            }
            if (!values.isEmpty() && feature.getKey() != null) {
                values.add(feature.getKey().toString());
                count += TableStore.execute(table.connection, sql.append(keyCondition()).toString(), values, true);
            }
        }
        return count;
    }

    private String keyCondition() {
        getMetadata(); // the store table reads its key column with its metadata
        if (table.keyColumn == null) {
            throw new UnsupportedOperationException("Table " + getDefinition().getName() + " has no single-column key");
        }
        return " WHERE CAST(" + SqlValues.quote(table.keyColumn) + " AS VARCHAR) = ?";
    }

    @Override
    public int update(MISqlUpdate update) {
        return run(update, true);
    }

    /** Part of the table stand-in: checks the columns and expressions of the update against the store. */
    public void validate(MISqlUpdate update) {
        run(update, false);
    }

    private int run(MISqlUpdate update, boolean execute) {
        List<String> parameters = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(table.writable()).append(" AS ")
                .append(SqlValues.quote(update.getTableSpecification())).append(" SET ");
        String separator = "";
        for (Map.Entry<String, String> set : update.getUpdateMap().entrySet()) {
            sql.append(separator).append(table.column(set.getKey())).append(" = ")
                    .append(MISqlParser.translate(set.getValue(), parameters, table.columns()));
            separator = ", ";
        }
        return run(sql, update.getWhereClause(), parameters, update.getBoundParameters(), execute);
    }

    @Override
    public int delete(MISqlDelete delete) {
        return run(delete, true);
    }

    /** Part of the table stand-in: checks the where clause of the delete against the store. */
    public void validate(MISqlDelete delete) {
        run(delete, false);
    }

    private int run(MISqlDelete delete, boolean execute) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(table.writable()).append(" AS ")
                .append(SqlValues.quote(delete.getTableSpecification()));
        return run(sql, delete.getWhereClause(), new ArrayList<>(), delete.getBoundParameters(), execute);
    }

    private int run(StringBuilder sql, String where, List<String> parameters, List<BoundParameter> bound,
            boolean execute) {
        if (where != null) {
            sql.append(" WHERE ").append(MISqlParser.translate(where, parameters, table.columns()));
        }
        return TableStore.execute(table.connection, sql.toString(), execute ? TableStore.values(parameters, bound) : null, execute);
    }

    @Override
    public int delete(PrimaryKeyDelete delete) {
        int count = 0;
        String sql = "DELETE FROM " + table.writable() + keyCondition();
        for (IKey key : delete.getKeys()) {
            count += TableStore.execute(table.connection, sql, Arrays.asList(key.toString()), true);
        }
        return count;
    }
}
