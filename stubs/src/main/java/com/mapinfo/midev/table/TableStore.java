// Part of the table stand-in: the shared table store. Named tables are repository resources (mi:NamedTable definitions);
// their rows live in SQL databases run by H2: the engine's own in-memory database (tables named by their repository
// path) or a named connection's database, reached through a pooled data source made by the registered
// IPoolingDataSourceFactory (META-INF/services). MI SQL runs there after MISqlParser turns it into SQL.
// The public static methods below are the API other stand-ins use. Not the product's code.
package com.mapinfo.midev.table;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.data.DataSourceEntityDescription;
import com.mapinfo.midev.data.DataSourceNamespace;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.data.ListCursor;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.data.TableMetadata;
import com.mapinfo.midev.dbms.jdbc.DriverManagerConnectionDefinition;
import com.mapinfo.midev.dbms.jdbc.IDisposableDataSource;
import com.mapinfo.midev.dbms.jdbc.IJDBCConnectionDefinition;
import com.mapinfo.midev.dbms.jdbc.IPoolingDataSourceFactory;
import com.mapinfo.midev.dp.jdbc.JDBCDataSourceDefinition;
import com.mapinfo.midev.dp.jdbc.JDBCNamedTableDefinition;
import com.mapinfo.midev.dp.jdbc.generic.GenericJDBCDataProvider;
import com.mapinfo.midev.dp.viewdatasource.ViewTableDefinition;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.GeometryAttributeDefinition;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.KeyType;
import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.impl.Feature;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.MISqlLanguageException;
import com.mapinfo.midev.language.delete.MISqlDelete;
import com.mapinfo.midev.language.misql.ColumnSpecification;
import com.mapinfo.midev.language.misql.FeatureAttributeExpression;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.language.update.MISqlUpdate;
import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.table.resource.NamedTable;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.xml.mws.DataSourceDefinition;
import com.mapinfo.midev.xml.mws.DataSourceDefinitionEx;
import com.mapinfo.midev.xml.write.IXmlWriter;
import com.mapinfo.midev.xml.write.XmlWriterImpl;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TableStore {
    public static final String ENGINE_URL =
            "jdbc:h2:mem:midev;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
    /** The engine's own database, for tables defined without a named connection. */
    public static final JDBCDataSourceDefinition ENGINE = new JDBCDataSourceDefinition(GenericJDBCDataProvider.getInstance(),
            new DriverManagerConnectionDefinition(ENGINE_URL, new Properties()));
    /** The hidden key column of tables created without a key column. */
    public static final String IMPLICIT_KEY = "MI_PRINX";
    private static final Map<String, Connection> CONNECTIONS = new ConcurrentHashMap<>();
    private static final Map<String, IDisposableDataSource> DATA_SOURCES = new ConcurrentHashMap<>();
    /** The engine's plug-in that makes the pooled data sources, found by its interface. */
    private static final IPoolingDataSourceFactory POOLING = ServiceLoader.load(IPoolingDataSourceFactory.class,
            TableStore.class.getClassLoader()).findFirst().orElseThrow();
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    private TableStore() {
    }

    /**
     * Creates (or re-creates) a table with the columns and rows (column name -> engine or plain Java/JTS value) and stores
     * its named table definition at the repository path. Without a connection path the table is in the engine's database
     * under the repository path; with one it is in that named connection's database under the given table name (default:
     * the last part of the path). A null key column gives the table a hidden implicit key (MI_PRINX).
     */
    public static ITable createTable(String path, String connectionPath, String tableName, List<IAttributeDefinition> columns,
            String keyColumn, List<? extends Map<String, ?>> rows) {
        String normal = Session.normalize(path);
        String name = normal.substring(normal.lastIndexOf('/') + 1);
        try (Session session = Repository.login()) {
            NamedConnection connection = connectionPath == null ? null : (NamedConnection) session.getResource(connectionPath, null);
            JDBCDataSourceDefinition source = connection == null ? ENGINE : (JDBCDataSourceDefinition) connection.getDataSourceDefinition();
            String table = tableName != null ? tableName : connection == null ? normal : name;
            create(connect(source.getConnectionDefinition()), table, columns, keyColumn);
            JDBCNamedTableDefinition definition = new JDBCNamedTableDefinition(source.getDataProvider(),
                    new DataSourceEntityDescription(new DataSourceNamespace(null), table, "TABLE"), null);
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            IXmlWriter writer = new XmlWriterImpl(xml);
            NamedTable namedTable = new NamedTable(new DataSourceDefinitionEx(new DataSourceDefinition(name, definition,
                    connection, "DataSourceDefinition_1"), null), name);
            namedTable.write(namedTable.getResource(), writer);
            writer.close();
            session.putDefinition(normal, NamedResourceType.NAMED_TABLE, xml.toByteArray());
        }
        replaceRows(normal, rows);
        return open(normal);
    }

    /** Replaces all rows of the named table; returns the new row count. */
    public static int replaceRows(String path, List<? extends Map<String, ?>> rows) {
        StoreTable table = ((Table) open(path)).getSource();
        execute(table.connection, "DELETE FROM " + table.writable(), Collections.emptyList(), true);
        for (Map<String, ?> row : rows) {
            insert(table, row);
        }
        return rows.size();
    }

    /** Opens the named table at the repository path. */
    public static ITable open(String path) {
        try (Session session = Repository.login()) {
            return (ITable) session.getResource(path, null);
        }
    }

    /** Runs an MI SQL query over named tables (FROM names are repository paths) with bound @parameters and an optional page. */
    public static ICursor select(String query, List<BoundParameter> parameters, PageInfo page) {
        return new TableDepot().search(MISqlParser.parseQuery(query), parameters, page);
    }

    /** Runs an MI SQL insert, update or delete on a named table with bound @parameters; returns the affected row count. */
    public static int execute(String statement, List<BoundParameter> parameters) {
        String verb = statement.trim().split("\\s+")[0].toUpperCase();
        if (verb.equals("UPDATE")) {
            MISqlUpdate update = MISqlParser.getUpdate(statement);
            return open(update.getTableSpecification()).update(new MISqlUpdate(update.getTableSpecification(), statement,
                    update.getUpdateMap(), update.getWhereClause(), parameters, null));
        } else if (verb.equals("DELETE")) {
            MISqlDelete delete = MISqlParser.getDelete(statement, parameters);
            return open(delete.getTableSpecification()).delete(delete);
        }
        MISqlParser insert = MISqlParser.parseInsert(statement);
        StoreTable table = ((Table) open(insert.getInsertTable())).getSource();
        List<String> names = new ArrayList<>();
        String sql = insert.toSql(Collections.singletonList(table.writable()), names, table.columns());
        return execute(table.connection, sql, values(names, parameters), true);
    }

    /** The (one, shared) connection to a database, from its pooled data source; H2 databases get the MI SQL functions. */
    public static Connection connect(IJDBCConnectionDefinition definition) {
        return CONNECTIONS.compute(definition.getUrl() + definition.getProperties(), (key, open) -> {
            try {
                if (open != null && !open.isClosed()) {
                    return open;
                }
                Connection connection = dataSource(definition).getConnection();
                if (definition.getUrl().startsWith("jdbc:h2:")) {
                    try (Statement statement = connection.createStatement()) {
                        for (String function : SqlFunctions.NAMES) {
                            statement.execute("CREATE ALIAS IF NOT EXISTS MI_" + function.toUpperCase() + " FOR '"
                                    + SqlFunctions.class.getName() + "." + function + "'");
                        }
                    }
                }
                return connection;
            } catch (SQLException e) {
                throw failure(e);
            }
        });
    }

    /** The pooled data source of a connection definition (one per definition), made by the registered factory. */
    public static IDisposableDataSource dataSource(IJDBCConnectionDefinition definition) {
        return DATA_SOURCES.computeIfAbsent(definition.getUrl() + definition.getProperties(), key -> POOLING.createDataSource(
                definition.getUrl(), new DriverManagerConnectionDefinition(definition.getUrl(), definition.getProperties())));
    }

    /** Disposes the pooled data sources and so closes their connections (when the engine is disposed). */
    public static void dispose() {
        DATA_SOURCES.values().forEach(IDisposableDataSource::dispose);
        DATA_SOURCES.clear();
    }

    /** The exact schema and name of a table, found ignoring case. */
    public static String[] resolve(Connection connection, String schema, String table) {
        String[] found = null;
        try (ResultSet rs = connection.getMetaData().getTables(null, null, null, null)) {
            while (rs.next()) {
                String name = rs.getString("TABLE_NAME");
                if (name.equalsIgnoreCase(table) && (found == null || name.equals(table))
                        && (schema == null || schema.isEmpty() || schema.equalsIgnoreCase(rs.getString("TABLE_SCHEM")))) {
                    found = new String[] {rs.getString("TABLE_SCHEM"), name};
                }
            }
        } catch (SQLException e) {
            throw failure(e);
        }
        if (found == null) {
            throw new MISqlLanguageException("TableNotFound", "Table not found: " + table, null, table);
        }
        return found;
    }

    public static String name(String schema, String table) {
        return (schema == null ? "" : SqlValues.quote(schema) + ".") + SqlValues.quote(table);
    }

    /** Loads rows into a table of the engine's database (the copy of a file table). */
    public static StoreTable load(String table, List<IAttributeDefinition> columns, List<? extends Map<String, ?>> rows,
            ITableDefinition definition, boolean readOnly) {
        Connection connection = connect(ENGINE.getConnectionDefinition());
        create(connection, table, columns, null);
        String[] name = resolve(connection, null, table);
        StoreTable loading = new StoreTable(connection, name(name[0], name[1]), name[0], name[1], definition, false);
        for (Map<String, ?> row : rows) {
            insert(loading, row);
        }
        return new StoreTable(connection, loading.source, name[0], name[1], definition, readOnly);
    }

    /** A read-only table over an MI SQL query of named tables (a view). */
    public static StoreTable view(Session session, String name, String query) {
        MISqlParser parser = MISqlParser.parseQuery(query);
        TableDepot depot = new TableDepot();
        for (TableSpecification table : parser.getFromClause()) {
            session.getResource(table.getTable(), depot);
        }
        Connection[] connection = new Connection[1];
        String sql = sql(depot.createTableMetadatas(), parser, new ArrayList<>(), new TreeMap<>(), connection);
        return new StoreTable(connection[0], "(" + sql + ")", null, null, new ViewTableDefinition(name, query), true);
    }

    private static void create(Connection connection, String table, List<IAttributeDefinition> columns, String keyColumn) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(SqlValues.quote(table)).append(" (");
        if (keyColumn == null) {
            sql.append(SqlValues.quote(IMPLICIT_KEY)).append(" INTEGER INVISIBLE GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, ");
        }
        for (IAttributeDefinition column : columns) {
            sql.append(SqlValues.quote(column.getName())).append(' ').append(SqlValues.sqlType(column))
                    .append(column.getName().equalsIgnoreCase(keyColumn) ? " PRIMARY KEY, " : ", ");
        }
        sql.setLength(sql.length() - 2);
        execute(connection, "DROP TABLE IF EXISTS " + SqlValues.quote(table), Collections.emptyList(), true);
        execute(connection, sql.append(')').toString(), Collections.emptyList(), true);
    }

    /** Inserts a row (column name -> value; names found ignoring case, other names ignored). */
    static int insert(StoreTable table, Map<String, ?> row) {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        AttributeDefinitionCollection attributes = table.getMetadata().getAttributeDefinitions();
        for (Map.Entry<String, ?> value : row.entrySet()) {
            IAttributeDefinition attribute = attributes.get(value.getKey());
            if (attribute != null) {
                columns.append(values.isEmpty() ? "" : ", ").append(SqlValues.quote(attribute.getName()));
                marks.append(values.isEmpty() ? "?" : ", ?");
                values.add(SqlValues.toSql(value.getValue(), table.srid(attribute.getName())));
            }
        }
        return execute(table.connection, "INSERT INTO " + table.writable() + " (" + columns + ") VALUES (" + marks + ")",
                values, true);
    }

    /** Runs a parsed MI SQL query over the tables (by MI SQL name; others are opened from the repository). */
    public static ICursor query(Map<String, ITable> tables, MISqlParser parser, List<BoundParameter> parameters,
            PageInfo page) {
        List<String> names = new ArrayList<>();
        Map<String, Integer> srids = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Connection[] connection = new Connection[1];
        String sql = sql(tables, parser, names, srids, connection);
        try (PreparedStatement ps = connection[0].prepareStatement(sql)) {
            List<Object> values = values(names, parameters);
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                List<IAttributeDefinition> columns = columns(rs.getMetaData(), srids);
                TableMetadata metadata = new TableMetadata(new AttributeDefinitionCollection(columns),
                        new PrimaryKeyMetadata(KeyType.NONE, Collections.emptyList()), null);
                List<IFeature> features = new ArrayList<>();
                while (rs.next()) {
                    Feature feature = new Feature(metadata, null);
                    for (int i = 0; i < columns.size(); i++) {
                        feature.setValue(columns.get(i).getName(), SqlValues.read(rs, i + 1, columns.get(i).getDataType()));
                    }
                    features.add(feature);
                }
                return new ListCursor(page == null ? features : page.apply(features));
            }
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    /** The select list of a parsed MI SQL query: table columns as attribute expressions, other items by their label. */
    public static List<ColumnSpecification> describe(Map<String, ITable> tables, MISqlParser parser) {
        Map<String, Integer> srids = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Connection[] connection = new Connection[1];
        String sql = sql(tables, parser, new ArrayList<>(), srids, connection);
        List<ColumnSpecification> list = new ArrayList<>();
        try (PreparedStatement ps = connection[0].prepareStatement(sql)) {
            ResultSetMetaData md = ps.getMetaData();
            List<IAttributeDefinition> columns = columns(md, srids);
            for (int i = 1; i <= columns.size(); i++) {
                IAttributeDefinition column = columns.get(i - 1);
                String name = md.getColumnName(i);
                if (md.getTableName(i) == null || md.getTableName(i).isEmpty()) {
                    list.add(new ColumnSpecification(column::getDataType, column.getName()));
                } else if (name.equals(column.getName())) {
                    list.add(new ColumnSpecification(new FeatureAttributeExpression(column), null));
                } else {
                    list.add(new ColumnSpecification(new FeatureAttributeExpression(
                            new AttributeDefinition(name, column.getDataType(), true)), column.getName()));
                }
            }
        } catch (SQLException e) {
            throw failure(e);
        }
        return list;
    }

    private static List<IAttributeDefinition> columns(ResultSetMetaData md, Map<String, Integer> srids) throws SQLException {
        List<IAttributeDefinition> columns = new ArrayList<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            String label = md.getColumnLabel(i);
            AttributeType type = SqlValues.type(md.getColumnType(i), md.getColumnTypeName(i), md.getPrecision(i));
            columns.add(type == AttributeType.FEATURE_GEOMETRY ? new GeometryAttributeDefinition(label,
                    SpatialInfo.create(SqlValues.coordSys(srids.getOrDefault(label, 0))), true) : new AttributeDefinition(label, type, true));
        }
        return columns;
    }

    /** The SQL of a parsed MI SQL statement over tables of one database (returned in connection[0]). */
    private static String sql(Map<String, ITable> tables, MISqlParser parser, List<String> names, Map<String, Integer> srids,
            Connection[] connection) {
        List<String> sources = new ArrayList<>();
        Map<String, String> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (TableSpecification specification : parser.getFromClause()) {
            ITable found = tables.get(specification.getTable());
            found = found != null ? found : tables.get(Session.normalize(specification.getTable()));
            StoreTable table = ((Table) (found != null ? found : open(specification.getTable()))).getSource();
            if (connection[0] != null && connection[0] != table.connection) {
                throw new MISqlLanguageException("UnsupportedQuery", "Tables of different databases cannot be queried together",
                        null, specification.getTable());
            }
            connection[0] = table.connection;
            columns.putAll(table.columns());
            srids.putAll(table.srids);
            sources.add(table.source);
        }
        return parser.toSql(sources, names, columns);
    }

    /** The values bound to the parameter names (with or without '@'), in order. */
    static List<Object> values(List<String> names, List<BoundParameter> parameters) {
        List<Object> values = new ArrayList<>();
        for (String name : names) {
            BoundParameter bound = null;
            for (BoundParameter parameter : parameters == null ? Collections.<BoundParameter>emptyList() : parameters) {
                if (parameter.getName().replace("@", "").equalsIgnoreCase(name.replace("@", ""))) {
                    bound = parameter;
                }
            }
            if (bound == null) {
                throw new MISqlLanguageException("BoundParameterNotFound", "No value bound to " + name, null, name);
            }
            values.add(SqlValues.toSql(bound.getValue(), 0));
        }
        return values;
    }

    /** Runs an SQL statement with values (or only prepares it, to check it, when execute is false). */
    static int execute(Connection connection, String sql, List<?> values, boolean execute) {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            if (!execute) {
                return 0;
            }
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    public static MISqlLanguageException columnNotFound(String column) {
        return new MISqlLanguageException("ColumnNotFound", "Column not found: " + column, null, column);
    }

    /** An SQL error as an MI SQL error: ColumnNotFound, TableNotFound, FunctionNotFound, SyntaxError or SQLError. */
    public static MISqlLanguageException failure(SQLException e) {
        int code = e.getErrorCode();
        String key = code == 42122 ? "ColumnNotFound" : code / 10 == 4210 ? "TableNotFound" : code == 90022 ? "FunctionNotFound"
                : e.getSQLState() != null && e.getSQLState().startsWith("42") ? "SyntaxError" : "SQLError";
        Matcher quoted = QUOTED.matcher(String.valueOf(e.getMessage()));
        return new MISqlLanguageException(key, e.getMessage(), e, quoted.find() ? quoted.group(1) : e.getMessage());
    }
}
