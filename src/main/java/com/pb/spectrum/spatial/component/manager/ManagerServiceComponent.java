/*
 * Builds the XML definitions for named tables, named tiles and named connections from request
 * Properties, and turns such XML back into Properties. addNamedTable reads namedTable.type and
 * sends the request to one of four builders: database, TAB file, shape file or view query. The
 * TAB, shape and database builders wrap a NamedTable and serialize it with createNamedTableXml,
 * while the view builder writes its XML as text. The add methods store the caller's Authentication
 * in the thread's security context before they do any work. On the way back, each definition type
 * maps to its own toProperties overload, and types it cannot map give the shared UNKNOWN_PROPERTY.
 * Named map requests are passed to NamedMapDefinitionFactory.
 */
package com.pb.spectrum.spatial.component.manager;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.coordsys.CoordSysConstants;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.DataSourceEntityDescription;
import com.mapinfo.midev.data.DataSourceNamespace;
import com.mapinfo.midev.data.IConnection;
import com.mapinfo.midev.data.IDataProvider;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.dbms.jdbc.DriverManagerConnectionDefinition;
import com.mapinfo.midev.dbms.jdbc.DriverManagerConnectionProvider;
import com.mapinfo.midev.dbms.jdbc.IJDBCConnectionDefinition;
import com.mapinfo.midev.dp.common.ColumnHint;
import com.mapinfo.midev.dp.common.StyleType;
import com.mapinfo.midev.dp.jdbc.IJDBCDataProvider;
import com.mapinfo.midev.dp.jdbc.IJDBCDataSource;
import com.mapinfo.midev.dp.jdbc.JDBCDataSourceDefinition;
import com.mapinfo.midev.dp.jdbc.JDBCNamedTableDefinition;
import com.mapinfo.midev.dp.jdbc.generic.GenericJDBCDataProvider;
import com.mapinfo.midev.dp.jdbc.hana.SAPHanaDataProvider;
import com.mapinfo.midev.dp.jdbc.mapcatalog.MapCatalog;
import com.mapinfo.midev.dp.jdbc.oracle.OracleDataProvider;
import com.mapinfo.midev.dp.jdbc.postgis.PostGISDataProvider;
import com.mapinfo.midev.dp.jdbc.sqlserver.SQLServerDataProvider;
import com.mapinfo.midev.dp.mapcatalog.Entry;
import com.mapinfo.midev.dp.mapcatalog.SpatialFormat;
import com.mapinfo.midev.dp.shape.MissingCoordinateSystemException;
import com.mapinfo.midev.dp.shape.ShapeDataProvider;
import com.mapinfo.midev.dp.shape.ShapeTableDefinition;
import com.mapinfo.midev.dp.tab.NativeDataProvider;
import com.mapinfo.midev.dp.tab.NativeTableDefinition;
import com.mapinfo.midev.dp.viewdatasource.ViewTableDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IGeometryAttributeDefinition;
import com.mapinfo.midev.feature.util.FeatureUtilities;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.TableSpecificationList;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.maptiling.TileDefinition;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Resource;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.style.IStyle;
import com.mapinfo.midev.table.Table;
import com.mapinfo.midev.table.resource.NamedTable;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.tile.resource.NamedTile;
import com.mapinfo.midev.util.DoubleRect;
import com.mapinfo.midev.util.LogExceptions;
import com.mapinfo.midev.xml.MapInfoNamespaceContext;
import com.mapinfo.midev.xml.mws.DataSourceDefinition;
import com.mapinfo.midev.xml.mws.DataSourceDefinitionEx;
import com.mapinfo.midev.xml.mws.DataSourceDefinitionSet;
import com.mapinfo.midev.xml.write.IXmlWriter;
import com.mapinfo.midev.xml.write.XmlWriterImpl;
import com.pb.spectrum.spatial.common.util.SpatialUtil;
import com.pb.spectrum.spatial.common.util.XMLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Manager Service Component implementation.
 */
@LogExceptions
public final class ManagerServiceComponent implements IManagerServiceComponent
{
   private static final Logger LOGGER = LoggerFactory.getLogger(ManagerServiceComponent.class);

   /**
    * Keys for database named tables. addDB and isXYPossible read these keys from the request, and
    * toProperties_JDBC and putHints write the same keys back, so a definition survives a round
    * trip through Properties.
    */
   public static final String NAMED_TABLE_DB_TABLE_NAME_KEY = "namedTable.db.tableName";
   public static final String NAMED_TABLE_DB_SCHEMA_KEY = "namedTable.db.schema";
   /**
    * The x and y column keys must both be non-empty for a table to count as XY. If only one is
    * set, no column hints are made.
    */
   public static final String NAMED_TABLE_DB_XY_XCOLUMN = "namedTable.db.xy.xcolumn";
   public static final String NAMED_TABLE_DB_XY_YCOLUMN = "namedTable.db.xy.ycolumn";
   public static final String NAMED_TABLE_DB_XY_COORDSYS = "namedTable.db.xy.coordsys";
   public static final String NAMED_TABLE_DB_XY_STYLECOLUMN = "namedTable.db.xy.stylecolumn";
   public static final String NAMED_TABLE_DB_XY_STYLE = "namedTable.db.xy.style";

   /**
    * One shared instance is returned for every definition that cannot be mapped. It holds only
    * namedTable.type=unknown. Callers all receive the same object, so toProperties copies it
    * before adding column hints.
    */
   private static final Properties UNKNOWN_PROPERTY = new Properties();

   /**
    * Result codes of isXYPossible. The catalog entry's spatial format chooses the code: 2 for a
    * spatial format that is not XY, 1 for an XY format, and 0 when there is no entry or the format
    * is missing or unknown.
    */
   private static final int XYPOSSIBLE_SPATIAL = 2;
   private static final int XYPOSSIBLE_XY = 1;
   private static final int XYPOSSIBLE_OK = 0;

   /**
    * Tile keys. addNamedTile reads them and toProperties(ITileDefinition) writes them back in the
    * same text forms.
    */
   public static final String NAMED_TILE_DISPLAY_NAME = "namedTile.displayName";
   public static final String NAMED_TILE_DESCRIPTION = "namedTile.description";
   public static final String NAMED_TILE_NAMED_MAP = "namedTile.namedMap";
   public static final String NAMED_TILE_PROJECTION = "namedTile.projection";
   public static final String NAMED_TILE_MAXIMUM_LEVEL = "namedTile.maximumLevel";
   public static final String NAMED_TILE_MINIMUM_LEVEL = "namedTile.minimumLevel";
   public static final String NAMED_TILE_WIDTH = "namedTile.width";
   public static final String NAMED_TILE_BOUNDS = "namedTile.bounds";
   public static final String NAMED_TILE_MIME = "namedTile.mime";
   public static final String NAMED_TILE_EXPIRATION_DATE = "namedTile.expirationDate";
   public static final String NAMED_TILE_RENDER_LABELS = "namedTile.renderLabels";
   public static final String NAMED_TILE_PAD_FACTOR = "namedTile.padFactor";
   public static final String NAMED_TILE_TRANSPARENCY = "namedTile.transparency";
   
   /**
    * Keys that toJdbcProperties drops, so that they never reach the JDBC driver as connection
    * properties.
    */
   private static final Set<String> TO_FILTER;

   public static final String RESOURCE_NAME_KEY = "resource.name";
   public static final String PROVIDER = "Provider";

   static
   {
      // The NamedTableType enum is referenced here, so its constants are initialized by the time
      // this line runs.
      UNKNOWN_PROPERTY.put("namedTable.type", NamedTableType.UNKNOWN.getNamedTableType());
      TO_FILTER = new HashSet<String>();
      TO_FILTER.add("connectionType");
      TO_FILTER.add(RESOURCE_NAME_KEY);
   }
   /**
    * Maps the text of namedTable.type to a builder branch. toProperties writes the same strings
    * back, so "shp" parses to SHAPE and is written back as "shp".
    */
   private enum NamedTableType
   {
      DB("db"),
      TAB("tab"),
      SHAPE("shp"),
      VIEW("view"),
      UNKNOWN("unknown");

      private String m_namedTableType;

      private NamedTableType(String namedTableType)
      {
         m_namedTableType = namedTableType;
      }

      /**
       * Matching ignores case. Text that matches no constant, including null (equalsIgnoreCase
       * returns false for null), gives UNKNOWN, and addNamedTable rejects UNKNOWN.
       */
      private static NamedTableType toNamedTableType(String namedTableType)
      {
         for (NamedTableType tableType : NamedTableType.values())
         {
            if (tableType.m_namedTableType.equalsIgnoreCase(namedTableType))
            {
               return tableType;
            }
         }
         return UNKNOWN;
      }

      private String getNamedTableType()
      {
         return m_namedTableType;
      }
   }

   /**
    * The JDBC sub-protocol names one of these constants, and the constant chooses the data
    * provider in addNamedConnection.
    */
   private enum DatabaseType
   {
      ORACLE("oracle"),
      SAP("sap"),
      SQLSERVER("sqlserver"),
      POSTGRESQL("postgresql"),
      JDBC("jdbc");

      private String m_databaseType;

      private DatabaseType(String databaseType)
      {
         m_databaseType = databaseType;
      }

      /**
       * Matching ignores case, and anything unmatched falls back to the generic JDBC provider. For
       * example, "oracle" gives ORACLE, while "mysql" gives JDBC.
       */
      private static DatabaseType toDatabaseType(String databaseType)
      {
         for (DatabaseType databaseTypeEnum : DatabaseType.values())
         {
            if (databaseTypeEnum.m_databaseType.equalsIgnoreCase(databaseType))
            {
               return databaseTypeEnum;
            }
         }
         return JDBC;
      }

      private String getDatabaseType()
      {
         return m_databaseType;
      }
   }

   /**
    * JDBC is the only constant. addNamedConnection calls valueOf on the trimmed, upper-cased
    * connectionType, which throws IllegalArgumentException for any other name.
    */
   private enum ConnectionType
   {
      JDBC("jdbc");

      private String m_connectionType;

      private ConnectionType(String connectionType) {
         m_connectionType = connectionType;
      }

      public String getConnectionType() {
         return m_connectionType;
      }
   }

   @Override
   public int isXYPossible(Properties requestProperties, Properties connectionProperties, Authentication auth)
   {
      Entry entry = getMapCatalogEntry(requestProperties, connectionProperties);
      int code = XYPOSSIBLE_OK;
      if (entry != null)
      {
         // The checks run in this order: missing or UNKNOWN format gives 0, an XY format gives 1,
         // and any other format gives 2.
         SpatialFormat sf = entry.getSpatialFormat();
         if (sf == null)
         {
            code = XYPOSSIBLE_OK;
         }
         else if (SpatialFormat.UNKNOWN.equals(sf))
         {
            code = XYPOSSIBLE_OK;
         }
         else if (SpatialFormat.isXY(sf))
         {
            code = XYPOSSIBLE_XY;
         }
         else
         {
            code = XYPOSSIBLE_SPATIAL;
         }
      }
      return code;
   }

   private Entry getMapCatalogEntry(Properties requestProperties, Properties connectionProperties)
   {
      // getRequiredString throws IllegalArgumentException naming the key when either value is
      // missing or empty.
      String tableName = getRequiredString(NAMED_TABLE_DB_TABLE_NAME_KEY, requestProperties);
      String schema = getRequiredString(NAMED_TABLE_DB_SCHEMA_KEY, requestProperties);
      return getMapCatalogEntry(schema, tableName, connectionProperties);
   }

   /**
    * The catalog is queried with an entity of type TABLE in the owner's namespace, over a new JDBC
    * connection, and the first entry returned is used. Any exception, including a failure to
    * connect, is logged at warn level and gives null. The connection is closed in finally whether
    * or not the query succeeds.
    */
   private Entry getMapCatalogEntry(String ownerName, String tableName, Properties connectionProperties)
   {
      DataSourceNamespace namespace = new DataSourceNamespace(ownerName);
      DataSourceEntityDescription entity = new DataSourceEntityDescription(namespace, tableName, "TABLE");

      Entry entry = null;
      try
      {
         Connection connection = createConnection(connectionProperties);
         try
         {
            List<Entry>entries = MapCatalog.getEntries(entity, connection);
            if (!entries.isEmpty())
            {
               entry = entries.get(0);
            }
         }
         finally
         {
            DbUtils.closeQuietly(connection);
         }
      }
      catch (Exception ex)
      {
         LOGGER.warn("Failed To Open MAPINFO.MAPINFO_MAPCATALOG Table", ex);
      }
      return entry;
   }

   /**
    * The URL comes from jdbc.connection.url, and the remaining keys are translated by
    * toJdbcProperties. Each call opens a new connection that the caller owns and must close, and
    * both callers close it with DbUtils.closeQuietly.
    */
   private Connection createConnection(Properties properties)
   {
      String jdbcUrl = getJdbcUrl(properties);
      Properties jdbcProperties = toJdbcProperties(properties);
      DriverManagerConnectionDefinition connectionDefinition = new DriverManagerConnectionDefinition(jdbcUrl, jdbcProperties);
      DriverManagerConnectionProvider provider = new DriverManagerConnectionProvider(connectionDefinition);
      return provider.obtainConnection();
   }

   @Override
   public byte[] addNamedTable(String namedTableName, Properties requestProperties, Properties connectionProperties, Authentication auth)
   {
      // A null, empty or whitespace-only name is rejected before the security context is touched.
      assertValidNamedTableName(namedTableName);

      // The Authentication is stored in the current thread's security context before any branch
      // runs, so the repository logins in the view and database branches happen after it is set.
      SecurityContextHolder.getContext().setAuthentication(auth);

      String namedTableTypeValue = requestProperties.getProperty("namedTable.type");
      NamedTableType namedTableType = NamedTableType.toNamedTableType(namedTableTypeValue);
      // Only the DB branch uses connectionProperties. The TAB, shape and view branches read only
      // requestProperties.
      switch(namedTableType)
      {
         case DB:
            return addDB(requestProperties, connectionProperties, namedTableName);

         case TAB:
            return addTAB(requestProperties, namedTableName);

         case SHAPE:
            return addShape(requestProperties, namedTableName);

         case VIEW :
            return addViewTable(namedTableName,requestProperties);

         default:
            throw new IllegalArgumentException("Unknown namedTable.type: " + namedTableTypeValue);
      }
   }

   @Override
   public byte[] addNamedTile(String namedTileName, Properties requestProperties, Authentication auth)
   {
      // The bounds, minimum level, maximum level and width are required. A missing bounds value
      // fails at split with NullPointerException, and a missing level or width fails in
      // Integer.parseInt with NumberFormatException.
      assertValidNamedTileName(namedTileName);

      LOGGER.debug("Add NamedTile: "+namedTileName+" - "+requestProperties);

      SecurityContextHolder.getContext().setAuthentication(auth);

      String description = requestProperties.getProperty(NAMED_TILE_DESCRIPTION);
      String projection = requestProperties.getProperty(NAMED_TILE_PROJECTION);
      String bounds = requestProperties.getProperty(NAMED_TILE_BOUNDS);
      // Bounds are four comma-separated numbers in the order minX,minY,maxX,maxY, the same order
      // toProperties(ITileDefinition) writes. For example, "-180,-90,180,90" gives a rectangle
      // spanning the whole world. Fewer than four parts throws ArrayIndexOutOfBoundsException.
      String[] splitBounds = bounds.split(",");
      DoubleRect rect = new DoubleRect(Double.parseDouble(splitBounds[0]), Double.parseDouble(splitBounds[1]), Double.parseDouble(splitBounds[2]), Double.parseDouble(splitBounds[3]));
      String minLevel = requestProperties.getProperty(NAMED_TILE_MINIMUM_LEVEL);
      String maxLevel = requestProperties.getProperty(NAMED_TILE_MAXIMUM_LEVEL);
      String width = requestProperties.getProperty(NAMED_TILE_WIDTH);
      String mimes = requestProperties.getProperty(NAMED_TILE_MIME);
      String[] splitMimes = null;
      // The MIME list is optional. If it is missing or blank, a null list goes to TileDefinition.
      if (mimes!=null && mimes.trim().length()>0)
      {
         splitMimes = mimes.split(",");
      }
      String namedMap = requestProperties.getProperty(NAMED_TILE_NAMED_MAP);
      String expiryDate =  requestProperties.getProperty(NAMED_TILE_EXPIRATION_DATE);
      Calendar date =  null;
      Integer maxAge = null;
      // The expiration value has two forms. An integer such as "3600" becomes maxAge 3600 and
      // leaves date null. Any other text is parsed as an XML Schema date or dateTime, and
      // parseDate throws RuntimeException if that parse also fails.
      if (expiryDate != null && expiryDate.trim().length() > 0)
      {
       try{
         maxAge = Integer.valueOf(expiryDate);
       }
       catch (NumberFormatException ne) {
         date = parseDate(expiryDate);
       }
      }
      // Defaults to true. Boolean.valueOf gives true only for "true" in any case, so a value such
      // as "yes" gives false.
      Boolean renderLabels = true;
      String renderLab = requestProperties.getProperty(NAMED_TILE_RENDER_LABELS);
      if (renderLab!=null && renderLab.trim().length() > 0)
      {
         renderLabels = Boolean.valueOf(renderLab);
      }
      // Defaults to 1.0 when missing or blank. A non-numeric value throws NumberFormatException.
      Double padFactor = 1.0;
      String padFact = requestProperties.getProperty(NAMED_TILE_PAD_FACTOR);
      if (padFact!=null && padFact.trim().length() > 0)
      {
         padFactor = Double.valueOf(padFact);
      }

    String transp = requestProperties.getProperty(NAMED_TILE_TRANSPARENCY);
      // Transparency stays null when not supplied, and toProperties writes it back only when the
      // definition has an opacity.
      Double transparency = null;
      if (transp != null && transp.trim().length() > 0) {
        transparency = Double.parseDouble(transp);
      }

      TileDefinition namedTileDefinition =  new TileDefinition(namedTileName, description, projection,
                                                               rect, Integer.parseInt(minLevel), Integer.parseInt(maxLevel),
                                                               Integer.parseInt(width), (splitMimes != null) ? Arrays.asList(splitMimes) : null, namedMap,
                                                               date, renderLabels, padFactor, transparency);

      // maxAge is applied after construction, and only when the expiration value was an integer. A
      // date value was already passed to the constructor.
      if (maxAge != null) {
        namedTileDefinition.setMaxAge(maxAge);
      }

      NamedTile namedTile = new NamedTile();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      IXmlWriter xmlWriter = new XmlWriterImpl(baos);
      // The writer is closed in finally, before the buffer's bytes are read.
      try
      {
         namedTile.write(namedTileDefinition,xmlWriter);
      }
      finally
      {
         xmlWriter.close();
      }

      return baos.toByteArray();
   }

   @Override
   public byte[] addNamedConnection(String namedConnectionName, Properties requestProperties, Authentication auth)
   {
      // A blank name is rejected before anything is logged.
      assertValidNamedConnectionName(namedConnectionName);
      // the password is kept out of the log
      Properties loggedProperties = new Properties();
      // Only the copy loses the password, and requestProperties still carries it into the
      // connection definition.
      loggedProperties.putAll(requestProperties);
      loggedProperties.remove("jdbc.connection.password");
      LOGGER.debug("Add NamedConnection: "+namedConnectionName+" - "+loggedProperties);
      SecurityContextHolder.getContext().setAuthentication(auth);
      // connectionType is required. If it is missing, trim throws NullPointerException.
      // Surrounding spaces and case are ignored, so " jdbc " still maps to JDBC.
      String connectionTypeStr = requestProperties.getProperty("connectionType");
      ConnectionType connectionType = ConnectionType.valueOf(connectionTypeStr.trim().toUpperCase());
      if (connectionType == ConnectionType.JDBC) {
         toJdbcProperties(requestProperties);
         String connectionUrl = getJdbcUrl(requestProperties);
         DatabaseType databaseType = getDatabaseType(connectionUrl);
         JDBCDataSourceDefinition definition;
         switch(databaseType){
            case ORACLE:
               definition = createDataSourceDefinition(OracleDataProvider.getInstance(), requestProperties);
               break;
            case SAP:
               definition = createDataSourceDefinition(SAPHanaDataProvider.getInstance(), requestProperties);
               break;
            case SQLSERVER:
               definition = createDataSourceDefinition(SQLServerDataProvider.getInstance(), requestProperties);
               break;
            case JDBC:
               definition = createDataSourceDefinition(GenericJDBCDataProvider.getInstance(), requestProperties);
               break;
            case POSTGRESQL:
               definition = createDataSourceDefinition(PostGISDataProvider.getInstance(), requestProperties);
               break;
            default:
               throw new UnsupportedOperationException(connectionUrl);
         }
         ByteArrayOutputStream actualOutputBuffer = new ByteArrayOutputStream();
         // The connection is wrapped under a fixed name and then serialized as named-connection
         // XML into the in-memory buffer.
         IConnection connection = new com.mapinfo.midev.data.Connection("Connection_1",definition);
         NamedConnection namedConnection = new NamedConnection();
         IXmlWriter xmlWriter = new XmlWriterImpl(actualOutputBuffer);
         try
         {
            namedConnection.write(connection,xmlWriter);
         }
         finally
         {
            xmlWriter.close();
         }
         return actualOutputBuffer.toByteArray();
      }
      else
      {
         throw new UnsupportedOperationException(connectionTypeStr);
      }
   }

   /**
    * Builds a DriverManager connection definition from the request properties and lets the chosen
    * provider turn it into its own data source definition.
    */
   private JDBCDataSourceDefinition createDataSourceDefinition(IJDBCDataProvider jdbcDataProvider, Properties requestProperties){
      IJDBCConnectionDefinition jdbcConnectionDef = createConnectionDefinition(requestProperties);
      return jdbcDataProvider.createDataSourceDefinition(jdbcConnectionDef);
   }

   private DatabaseType getDatabaseType(String connectionUrl)
   {
      // The first five characters are skipped, so the code assumes the URL starts with "jdbc:". A
      // URL shorter than five characters throws StringIndexOutOfBoundsException.
      String cleanURI = connectionUrl.substring(5);
      // the sub-protocol, read as text: a URL such as a named instance's host\instance is no URI
      String databaseTypeStr = cleanURI.indexOf(':') > 0 ? cleanURI.substring(0, cleanURI.indexOf(':')) : null;
      if(databaseTypeStr==null)
         throw new RuntimeException("Invalid URL: "+ connectionUrl);

      return DatabaseType.toDatabaseType(databaseTypeStr.trim());
   }
   /**
    * Accepts XML Schema lexical forms through DatatypeFactory. The result is a Calendar in the
    * default time zone set to the parsed instant. Any failure, including a factory error, is
    * rethrown as RuntimeException with the same message.
    */
   private Calendar parseDate(String expiryDate)
   {
      Calendar expirationDate =  Calendar.getInstance();
      // parse the given date
      try
      {
         XMLGregorianCalendar calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(expiryDate);
         expirationDate.setTime(calendar.toGregorianCalendar().getTime());
         return expirationDate;

      }
      catch (Exception e) {
        throw new RuntimeException(e.getMessage(), e);
      }
   }


   private boolean isXYTable(Properties properties)
   {
      String x = properties.getProperty(ManagerServiceComponent.NAMED_TABLE_DB_XY_XCOLUMN);
      String y = properties.getProperty(ManagerServiceComponent.NAMED_TABLE_DB_XY_YCOLUMN);
      return !StringUtils.isEmpty(x) && !StringUtils.isEmpty(y);
   }

   /**
    * Gives an empty list unless both x and y columns are set. The coordinate system text goes to
    * the default CoordSysFactory as it is, and the style column and named style are optional.
    */
   private List<ColumnHint> createXYHints(Properties properties)
   {
      if (!isXYTable(properties))
      {
         return Collections.emptyList();
      }

      String xcolumn = properties.getProperty(ManagerServiceComponent.NAMED_TABLE_DB_XY_XCOLUMN);
      String ycolumn = properties.getProperty(ManagerServiceComponent.NAMED_TABLE_DB_XY_YCOLUMN);
      CoordSys coordsys = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(properties.getProperty(ManagerServiceComponent.NAMED_TABLE_DB_XY_COORDSYS));
      String stylecolumn = properties.getProperty(ManagerServiceComponent.NAMED_TABLE_DB_XY_STYLECOLUMN);
      String style = properties.getProperty(ManagerServiceComponent.NAMED_TABLE_DB_XY_STYLE);

      return createXYHints(xcolumn, ycolumn, coordsys, stylecolumn, style);
   }

   /**
    * A named style path is wrapped in a PointStyleReference. If no style is given, the hints carry
    * no style.
    */
   private static List<ColumnHint> createXYHints(String xColumn,
                                                String yColumn,
                                                CoordSys coordsys,
                                                String styleColumn,
                                                String style)
   {
      SpatialInfo sinfo = SpatialInfo.create(coordsys);
      IStyle namedstyle = null;
      if (style != null)
      {
         namedstyle = new PointStyleReference(style);
      }
      return createXYHints(xColumn, yColumn, sinfo, styleColumn, namedstyle);
   }

   /**
    * Always gives the x hint first and the y hint second, and both share one SpatialInfo. A
    * style-column hint of MapBasic type is added third when a style column is named. putHints
    * reads these same flags back, taking the coordinate system and named style from the x hint
    * only.
    */
   private static List<ColumnHint> createXYHints(String xColumn,
                                                String yColumn,
                                                SpatialInfo spatialInfo,
                                                String styleColumn,
                                                IStyle style)
   {
      // The initial capacity fits the two coordinate hints. The list grows to three when a style
      // column is added.
      List<ColumnHint> hints = new ArrayList<ColumnHint>(2);

      // x and y columns hint
      ColumnHint xColumnHint = new ColumnHint(xColumn);
      xColumnHint.setXColumn(true);
      xColumnHint.setSpatialInfo(spatialInfo);
      hints.add(xColumnHint);

      ColumnHint yColumnHint = new ColumnHint(yColumn);
      yColumnHint.setYColumn(true);
      yColumnHint.setSpatialInfo(spatialInfo);
      hints.add(yColumnHint);

      if (styleColumn != null)
      {
         // style hint
         ColumnHint styleColumnHint = new ColumnHint(styleColumn);
         styleColumnHint.setStyleColumn(styleColumn);
         styleColumnHint.setStyleType(StyleType.MAPBASIC);
         styleColumnHint.setAttributeType(AttributeType.STYLE);
         hints.add(styleColumnHint);
      }

      if (style != null)
      {
         // The named style goes on both coordinate hints. putHints reads it back only from the x
         // hint.
         xColumnHint.setStyle(style);
         yColumnHint.setStyle(style);
      }

      return hints;
   }

   private byte[] addTAB(Properties properties, String namedTableName)
   {
      // The file path is required and is opened directly through the native TAB provider.
      String filename = getRequiredString("namedTable.tab.filename", properties);

      NativeDataProvider dp = NativeDataProvider.getInstance();
      IDataSourceTable dataSourceTable = dp.openTable(new File(filename), true);
      ITable table = new Table(dataSourceTable);


      return createNamedTableXml(new NamedTable(table, namedTableName));
   }

   /**
    * The file is opened once to read the default geometry's coordinate system, then opened again
    * with that coordinate system given explicitly. The catch also covers the explicit throw below,
    * so a file whose coordinate system has no codes is opened again with WGS 84 long/lat.
    */
   private byte[] addShape(Properties properties, String namedTableName)
   {
      String filename = getRequiredString("namedTable.shp.filename", properties);

      File shapeFile = new File(filename);
      ShapeDataProvider dp = ShapeDataProvider.getInstance();
      IDataSourceTable dataSourceTable;

      try
      {
         dataSourceTable = dp.openTable(shapeFile, null, null);
         IGeometryAttributeDefinition geometryDef = FeatureUtilities.getDefaultGeometryAttributeDefinition(dataSourceTable.getMetadata().getAttributeDefinitions());

         // A coordinate system with an empty code list counts as missing.
         if (geometryDef.getSpatialInfo().getCoordSys().getCodes().isEmpty())
         {
            throw new MissingCoordinateSystemException(shapeFile);
         }

         dataSourceTable = dp.openTable(shapeFile, geometryDef.getSpatialInfo().getCoordSys(), null);
      }
      catch (MissingCoordinateSystemException e)
      {
         LOGGER.debug("Coordinate system not found. Setting to WGS 84.");
         dataSourceTable = dp.openTable(shapeFile, CoordSysConstants.longLatWGS84, null);
      }

      ITable table = new Table(dataSourceTable);

      return createNamedTableXml(new NamedTable(table, namedTableName));
   }

   /**
    * Parses the query and loads every table in its FROM clause from the repository into a
    * TableDepot. One session is opened for the first table and reused for the rest, and any
    * failure aborts with RuntimeException before XML is built. The session is logged out in
    * finally.
    */
   private byte[] addViewTable(String tableName, Properties properties)
   {

      String query = getRequiredString("namedTable.view.query", properties);
      MISqlParser parsedQuery = MISqlParser.parseQuery(query);
      TableSpecificationList tableSpecificationsList = parsedQuery.getFromClause();
      TableDepot tableDepot = new TableDepot();
      Session session = null;
      try
      {
         for (TableSpecification tableSpecification : tableSpecificationsList)
         {
            session = getSession(session);
            session.getResource(tableSpecification.getTable(),tableDepot);
         }
      }
      catch (Exception e)
      {
         throw new  RuntimeException(e);
      }finally
      {
         Repository.logout(session);
      }
     // Each referenced table gets an id from id0 to id(n-1), and the SQL definition takes id n.
     // For example, a query over two tables gives the refs id0 and id1, a SQL definition id2, and
     // a DataSourceRef pointing at id2.
     String namedDataSourceDefinitionRefElements = "";
     for (int i = 0; i < tableSpecificationsList.size(); i++)
     {
        TableSpecification tableSpecification = tableSpecificationsList.get(i);
        namedDataSourceDefinitionRefElements += "<NamedDataSourceDefinitionRef"
                                             +  " id=\"id"+i+"\""
                                             +  " resourceID=\""+StringEscapeUtils.escapeXml(tableSpecification.getTable())+"\"/>\n";

     }
     // The table names, the view name and the query are escaped with escapeXml before they are
     // placed in the markup.
     String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                  "<NamedDataSourceDefinition version=\"MXP_NamedResource_1_5\" xmlns=\"http://www.mapinfo.com/mxp\">"+
                      "\t<ConnectionSet/>"+
                      "\t<DataSourceDefinitionSet>"+
                          namedDataSourceDefinitionRefElements +
                          "\t\t<MapinfoSQLDataSourceDefinition id=\"id"+tableSpecificationsList.size()+"\" readOnly=\"false\">"+
                              "\t\t\t<DataSourceName>"+ StringEscapeUtils.escapeXml(tableName) +"</DataSourceName>"+
                              "\t\t\t<MapinfoSQLQuery>"+
                                  "\t\t\t\t<Query>"+ StringEscapeUtils.escapeXml(query) +"</Query>"+
                              "\t\t\t</MapinfoSQLQuery>"+
                          "\t\t</MapinfoSQLDataSourceDefinition>"+
                      "\t</DataSourceDefinitionSet>"+
                      "\t<DataSourceRef ref=\"id"+tableSpecificationsList.size()+"\"/>"+
                  "</NamedDataSourceDefinition>";


      // The bytes are encoded as UTF-8, which matches the encoding the XML declaration states.
      return xml.getBytes(StandardCharsets.UTF_8);

   }

   /**
    * Logs in only when no session exists yet, so the loop in addViewTable shares one session. A
    * login failure is wrapped in RuntimeException.
    */
   private static Session getSession(Session session)
  {
     try
     {
        return session == null ? Repository.login() : session;
     }
     catch (Exception e)
     {
        throw new RuntimeException(e);
     }
  }
   private byte[] addDB( Properties properties, Properties connectionProperties, String namedTableName)
   {
      // The table name is required, but the schema is optional and may be null when passed on. The
      // column hints stay empty unless both XY columns are set.
      String tableName = getRequiredString(NAMED_TABLE_DB_TABLE_NAME_KEY, properties);
      String schema = properties.getProperty(NAMED_TABLE_DB_SCHEMA_KEY);
      List<ColumnHint> xyColumnHints = createXYHints(properties);

      NamedTable namedTable = createDBNamedTable(namedTableName, schema, tableName, connectionProperties, xyColumnHints);

      return createNamedTableXml(namedTable);
   }

   /**
    * Creates a JDBC connection definition. The properties parameter must include any properties required by the JDBC driver
    * for the specified database type.
    *
    * @param connectionProperties Specifies required properties for the JDBC driver.
    * @return Returns the connection definition.
    */
   private IJDBCConnectionDefinition createConnectionDefinition(Properties connectionProperties)
   {
      // The URL is read before translation because toJdbcProperties drops jdbc.connection.url from
      // its result.
      String jdbcUrl = connectionProperties.getProperty("jdbc.connection.url");
      connectionProperties = toJdbcProperties(connectionProperties);
      return new DriverManagerConnectionDefinition(jdbcUrl, connectionProperties);
   }

   private NamedTable createDBNamedTable(String namedTableName,
                                         String schema,
                                         String tableName,
                                         Properties connectionProperties,
                                         List<ColumnHint> xyColumnHints)
   {
      // The named connection path comes from connectionProperties, not from the table request
      // properties.
      String namedConnectionPath = (String) connectionProperties.get("namedTable.db.connectionName");
      NamedConnection namedConnection = createNamedConnection(namedConnectionPath);

      IDataProvider dataProvider = namedConnection.getDataSourceDefinition().getDataProvider();
      // Only JDBC providers can build a named table definition from a schema, table name and
      // hints. Any other provider is rejected with UnsupportedOperationException.
      if (!(dataProvider instanceof IJDBCDataProvider))
      {
         throw new UnsupportedOperationException("JDBC Data Provider does not handle NamedConnection: " + namedConnectionPath);
      }

      IJDBCDataSource dataSource = (IJDBCDataSource) dataProvider.openDataSource(namedConnection.getDataSourceDefinition());
      JDBCNamedTableDefinition tableDefinition = dataSource.createNamedTableDefinition(schema, tableName, xyColumnHints);

      // The table is opened to obtain its resolved definition, which goes into the
      // DataSourceDefinition under a fixed id.
      IDataSourceTable table = dataSource.openTable(tableDefinition);

      DataSourceDefinition mwsDataSourceDefinition = new DataSourceDefinition("JDBCDataSource", table.getDefinition(), namedConnection, "DataSourceDefinition_1");

      DataSourceDefinitionEx definitionEx = new DataSourceDefinitionEx(mwsDataSourceDefinition, new Table(table));

      return new NamedTable(definitionEx, namedTableName);
   }

   /**
    * The session is logged out in finally. Any failure, including a ClassCastException when the
    * resource is not a NamedConnection, is wrapped in RuntimeException.
    */
   private NamedConnection createNamedConnection(String namedConnectionPath)
   {
      try
      {
         Session session = Repository.login();
         try
         {
            return (NamedConnection)session.getResource(namedConnectionPath, new TableDepot());
         }
         finally
         {
            Repository.logout(session);
         }
      }
      catch(Exception e)
      {
         throw new RuntimeException(e);
      }
   }

   /**
    * Serializes the NamedTable's own resource. The writer is closed in finally before the bytes
    * are read.
    */
   private static byte[] createNamedTableXml(NamedTable namedTable)
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      IXmlWriter xmlWriter = new XmlWriterImpl(baos);
      try
      {
         namedTable.write(namedTable.getResource(), xmlWriter);
      }
      finally
      {
         xmlWriter.close();
      }

      return baos.toByteArray();
   }

   /**
    * A missing or empty value throws IllegalArgumentException naming the key. A whitespace-only
    * value passes, because the check is isEmpty rather than isBlank.
    */
   private static String getRequiredString(String key, Properties properties)
   {
      String value = properties.getProperty(key);
      if (StringUtils.isEmpty(value))
      {
         String message = "Specified " + key + " cannot be null or empty.";
         throw new IllegalArgumentException(message);
      }
      return value;
   }

   /**
    * A missing connectionType is allowed, but any value other than "jdbc" (ignoring case) is
    * rejected. The connection is opened and closed at once, and an error from obtainConnection
    * reaches the caller unchanged.
    */
   @Override
   public void testConnectionDefinition(Properties properties)
   {
      String connectionType = properties.getProperty("connectionType");
      if (connectionType != null)
      {
         if (!"jdbc".equalsIgnoreCase(connectionType))
         {
            throw new UnsupportedOperationException("Unknown connection type: " + connectionType);
         }
      }
      DbUtils.closeQuietly(createConnection(properties));
   }

   @Override
   public Properties toPropertiesFromDataSourceDefinition(byte[] xml) {
      Element element = XMLUtil.toElement(xml);
      // Only the first data source definition in the set is converted. An empty set throws
      // IllegalStateException.
      DataSourceDefinitionSet dataSourceDefinitions = NamedTableDefinitionFactory.createDataSourceDefinitionSet(element);
      Iterator<DataSourceDefinitionEx> iterator = dataSourceDefinitions.iterator();
      if(!iterator.hasNext())
         throw new IllegalStateException("No DataSourceDefinitions found.");

      return toProperties(iterator.next());
   }

   @Override
   public Properties toPropertiesFromNamedTile(byte[] xml)
   {
      // The tile XML is parsed into a definition, and all of its fields are turned into string
      // properties.
      ITileDefinition tileDefinition = NamedTableDefinitionFactory.createTileDefinition(xml);
      return toProperties(tileDefinition);
   }

   @Override
   public Properties toPropertiesFromNamedConnection(byte[] xml)
   {
      // The XPath uses only the mxp prefix, bound to the MapInfo namespace. The FileConnection
      // check runs first, so a file connection gives null even when a DBConnection is also
      // present. A document with neither is rejected.
      Element root = XMLUtil.toElement(xml);
         // create XPath instance
      XPathFactory factory = XPathFactory.newInstance();
      XPath xpath = factory.newXPath();
      // limiting to known prefix
      xpath.setNamespaceContext(new MapInfoNamespaceContext(Collections.singletonMap("mxp", "http://www.mapinfo.com/mxp")));
      // evaluate xpath

      Element databaseConnectionElement = XMLUtil.evaluateElement(root, xpath, "/mxp:NamedConnection/mxp:DBConnection");
      Element fileConnectionElement = XMLUtil.evaluateElement(root, xpath, "/mxp:NamedConnection/mxp:FileConnection");
      if ( fileConnectionElement != null )
      {
         return null;
      }
      else if(databaseConnectionElement != null )
      {
         return createDBPropertyFromXMLElement(databaseConnectionElement, xpath);
      }
      else
      {
         throw new IllegalArgumentException(" Invalid Named Connection ");
      }
   }

   /**
    * Builds the same keys that toJdbcProperties and getJdbcUrl read. A null username, password or
    * dbType is skipped, because Properties.put throws NullPointerException on null values.
    * jdbcUrl, connectionType and connectionName must therefore be non-null.
    */
   private Properties addToProperty(String jdbcUrl, String username, String password, String dbType, String connectionType, String connectionName)
   {
      Properties properties = new Properties();
      properties.put("jdbc.connection.url", jdbcUrl);
      if(username != null)
      {
         properties.put("jdbc.connection.username", username);
      }
      if(password != null)
      {
         properties.put("jdbc.connection.password", password);
      }
      properties.put("connectionType",  connectionType);
      if(dbType != null)
      {
         properties.put("jdbc.connection.dbType", dbType);
      }
      properties.put(RESOURCE_NAME_KEY, connectionName);
      return properties;
   }

   private Properties createDBPropertyFromXMLElement(Element dbConnectionElement, XPath xpath)
   {
      // JDBCUrl and ConnectionName are required. If either element is absent, getTextContent is
      // called on null and throws NullPointerException.
      String jdbcUrl = XMLUtil.evaluateElement(dbConnectionElement, xpath, "mxp:JDBCDriverParameters/mxp:JDBCUrl").getTextContent();
      String connectionName = XMLUtil.evaluateElement(dbConnectionElement, xpath, "mxp:ConnectionName").getTextContent();
      String username = null;
      // The user and password come from driver Property elements selected by their name attribute.
      // If either element is absent, that key is left out of the result.
      Element userElement = XMLUtil.evaluateElement(dbConnectionElement, xpath, "mxp:JDBCDriverParameters/mxp:DriverPropertySet/mxp:Property[@name='user']");
      if (userElement != null)
      {
         username = userElement.getAttribute("value");
      }
      String password = null;
      Element passwordElement = XMLUtil.evaluateElement(dbConnectionElement, xpath, "mxp:JDBCDriverParameters/mxp:DriverPropertySet/mxp:Property[@name='password']");
      if (passwordElement != null)
      {
         password = passwordElement.getAttribute("value");
      }
      // dbType is passed as null, so jdbc.connection.dbType is never set on this path.
      return addToProperty(jdbcUrl, username, password, null, ConnectionType.JDBC.getConnectionType(), connectionName);
   }

   @Override
   public ArrayList<String> getFileNameFromDataSourceDefinitionSet(byte[] mwsContent, String expression)
   {
      // The bytes are parsed to an element, and the file names that the expression selects are
      // gathered by NamedMapDefinitionFactory.
      Element element = XMLUtil.toElement(mwsContent);
      return NamedMapDefinitionFactory.getFileNameFromDataSourceDefinitionSet(element, expression);
   }

   @Override
   public Properties getPropertiesFromDataSourceDefinitionSet(byte[] mwsContent, String expression)
   {
      // The bytes are parsed to an element, and NamedMapDefinitionFactory builds the properties
      // selected by the expression.
      Element element = XMLUtil.toElement(mwsContent);
      return NamedMapDefinitionFactory.getPropertiesFromDataSourceDefinitionSet(element, expression);
   }

   @Override
   public ArrayList<String> getNamedDataSourceDefinitionRef(byte[] namedResource)
   {
      // The owner document is taken because the factory works on a whole Document rather than on
      // the root element.
      Document document = XMLUtil.toElement(namedResource).getOwnerDocument();
      return NamedMapDefinitionFactory.getNamedDataSourceDefinitionRef(document);
   }

   @Override
   public byte[] createNamedMap(byte[] namedMapContent, Properties properties)
   {
      Document document = XMLUtil.toElement(namedMapContent).getOwnerDocument();
      // The factory returns a Document, which may not be the same object that was passed in, and
      // the returned document's root is what gets serialized.
      document = NamedMapDefinitionFactory.createNamedMap(document, properties);
      Element element = document.getDocumentElement();
      return XMLUtil.toByteArray(element);
   }

   @Override
   public byte[] updateNamedMap(byte[] namedResource, Properties properties)
   {
      Element namedMap = XMLUtil.toElement(namedResource);
      // The updated element returned by the factory, not the original input, is turned back into
      // bytes.
      Element element = NamedMapDefinitionFactory.updateNamedMap(namedMap, properties);
      return XMLUtil.toByteArray(element);
   }

   @Override
   public void validateQuery(String query)
   {
      // The query is only parsed, and a parse error reaches the caller as whatever MISqlParser
      // throws.
      MISqlParser.parseQuery(query);
   }

   @Override
   public Properties toJdbcProperties(Properties javaProperties)
   {
      // Builds a new Properties and leaves the input unchanged. For example,
      // {jdbc.connection.url=u, jdbc.connection.username=a, connectionType=jdbc, ssl=true} becomes
      // {user=a, ssl=true}. Keys and values are cast to String, so a non-String entry throws
      // ClassCastException.
      Properties jdbcProperties = new Properties();
      for (Map.Entry<Object, Object> entry : javaProperties.entrySet())
      {
         String key = (String) entry.getKey();
         String value = (String) entry.getValue();
         if (key.equals("jdbc.connection.url"))
         {
            continue;
         }
         else if (key.equals("jdbc.connection.username"))
         {
            jdbcProperties.put("user", value);
         }
         else if (key.equals("jdbc.connection.password"))
         {
            jdbcProperties.put("password", value);
         }
         else if (TO_FILTER.contains(key) ) {
           continue;
         }
         else
         {
            jdbcProperties.put(key, value);
         }
      }
      return jdbcProperties;
   }

   @Override
   public String getJdbcUrl(Properties properties)
   {
      // Gives null when the key is absent.
      return properties.getProperty("jdbc.connection.url");
   }

   /**
    * File-based and view definitions are mapped without looking at the connection. Any other
    * definition needs a connection that is a repository Resource, which gives the connection name.
    * Only JDBC named tables are mapped from there, and everything else gives the shared
    * UNKNOWN_PROPERTY.
    */
   private Properties toProperties(DataSourceDefinitionEx dataSourceDefinition)
   {
      ITableDefinition tableDefinition = dataSourceDefinition.getTableDefinition();

      if (tableDefinition instanceof ShapeTableDefinition)
      {
         return toProperties((ShapeTableDefinition)tableDefinition);
      }
      else if (tableDefinition instanceof NativeTableDefinition)
      {
         return toProperties((NativeTableDefinition)tableDefinition);
      }
      else if(tableDefinition instanceof ViewTableDefinition)
      {
          return toProperties((ViewTableDefinition)tableDefinition);
      }
      else
      {
         IConnection connection = dataSourceDefinition.getConnection();
         String connectionName = getConnectionName(connection);
         if (connectionName == null)
         {
            return UNKNOWN_PROPERTY;
         }
         if (tableDefinition instanceof JDBCNamedTableDefinition)
         {
            // The connection's data source definition is cast to JDBCDataSourceDefinition to reach
            // its connection definition.
            IJDBCConnectionDefinition connectionDefinition = ((JDBCDataSourceDefinition) connection.getDataSourceDefinition()).getConnectionDefinition();
            return toProperties(connectionDefinition, (JDBCNamedTableDefinition) tableDefinition, connectionName);
         }
      }

      return UNKNOWN_PROPERTY;
   }

   /**
    * Only a connection loaded from the repository has a path. A connection defined inline gives
    * null.
    */
   private String getConnectionName(IConnection connection)
   {
      if (connection instanceof Resource)
      {
         return ((Resource)connection).getPath();
      }
      return null;
   }

   /**
    * Reverses createXYHints. An x hint gives the x column, its coordinate system as an SRS name,
    * and a named style when the style is a Resource. A y hint gives the y column, and a
    * STYLE-typed hint gives the style column. A null or empty list changes nothing.
    */
   private void putHints(Properties properties, List<ColumnHint> hints)
   {
      if ((hints != null) && (hints.size() > 0))
      {
         for (ColumnHint hint : hints)
         {
            if (hint.isXColumn())
            {
               properties.put(ManagerServiceComponent.NAMED_TABLE_DB_XY_XCOLUMN, hint.getName());
               properties.put(ManagerServiceComponent.NAMED_TABLE_DB_XY_COORDSYS, SpatialUtil.getSRSName(hint.getSpatialInfo().getCoordSys()));
               if ((hint.getStyle() instanceof Resource))
               {
                  String namedstyle = ((Resource)hint.getStyle()).getPath();
                  properties.put(ManagerServiceComponent.NAMED_TABLE_DB_XY_STYLE, namedstyle);
               }
            }
            else if (hint.isYColumn())
            {
               properties.put(ManagerServiceComponent.NAMED_TABLE_DB_XY_YCOLUMN, hint.getName());
            }
            else if (AttributeType.STYLE.equals(hint.getAttributeType()))
            {
               properties.put(ManagerServiceComponent.NAMED_TABLE_DB_XY_STYLECOLUMN, hint.getName());
            }
         }
      }
   }

   private Properties toProperties(IJDBCConnectionDefinition connectionDefinition,
                                   JDBCNamedTableDefinition tableDefinition,
                                   String connectionName)
   {
      // Starts as the shared UNKNOWN_PROPERTY and is replaced only for the five listed JDBC
      // provider types.
      Properties properties = UNKNOWN_PROPERTY;

      IJDBCDataProvider dataProvider = tableDefinition.getDataProvider();
      if ( dataProvider instanceof OracleDataProvider ||
              dataProvider instanceof SQLServerDataProvider ||
              dataProvider instanceof GenericJDBCDataProvider ||
              dataProvider instanceof SAPHanaDataProvider ||
              dataProvider instanceof PostGISDataProvider)
      {
         properties = toProperties_JDBC(connectionDefinition, tableDefinition, connectionName);
      }
      if (tableDefinition.getColumnHints() != null)
      {
         // hints go into a copy so the shared UNKNOWN_PROPERTY stays unchanged
         if (properties == UNKNOWN_PROPERTY)
         {
            properties = new Properties();
            properties.putAll(UNKNOWN_PROPERTY);
         }
         putHints(properties, tableDefinition.getColumnHints());
      }
      return properties;
   }

   private Properties toProperties_JDBC(IJDBCConnectionDefinition connectionDefinition,
                                        JDBCNamedTableDefinition tableDefinition,
                                        String connectionName)
   {
      // Only entities of type TABLE are mapped, and anything else gives UNKNOWN_PROPERTY. A
      // missing namespace gives an empty schema. The keys written match those that addDB and
      // createDBNamedTable read.
      DataSourceEntityDescription entityDescription = tableDefinition.getEntityDescription();
      String entityType = entityDescription.getEntityType();
      if (!"TABLE".equalsIgnoreCase(entityType))
      {
         return UNKNOWN_PROPERTY;
      }
      String tableName = entityDescription.getEntityName();

      DataSourceNamespace namespace = entityDescription.getNamespace();
      String schema = namespace == null ? "" : namespace.getSchema();

      Properties properties = new Properties();
      properties.put("namedTable.type", NamedTableType.DB.getNamedTableType());
      properties.put("namedTable.db.connectionName", connectionName);
      properties.put("namedTable.db.tableName", tableName);
      properties.put("namedTable.db.schema", schema);
      return properties;
   }

   /**
    * Rebuilds the absolute path from the directory and table name. For example, directory /data
    * with table roads gives /data/roads.tab.
    */
   private Properties toProperties(NativeTableDefinition tableDefinition)
   {
      Properties properties = new Properties();
      properties.put("namedTable.type", NamedTableType.TAB.getNamedTableType());
      properties.put("namedTable.tab.filename", new File(tableDefinition.getDirectory(), tableDefinition.getTableName() + ".tab").getAbsolutePath());
      return properties;
   }

   /**
    * Rebuilds the path from the source file's parent directory and the table name, adding the .shp
    * extension.
    */
   private Properties toProperties(ShapeTableDefinition tableDefinition)
   {
      Properties properties = new Properties();
      properties.put("namedTable.type", NamedTableType.SHAPE.getNamedTableType());
      properties.put("namedTable.shp.filename", new File(tableDefinition.getFile().getParentFile(), tableDefinition.getName() + ".shp").getAbsolutePath());
      return properties;
   }

   /**
    * Only the SQL is kept, which is the one key addViewTable needs.
    */
   private Properties toProperties(ViewTableDefinition tableDefinition)
   {
      Properties properties = new Properties();
      properties.put("namedTable.type", NamedTableType.VIEW.getNamedTableType());
      properties.put("namedTable.view.query", tableDefinition.getSql());
      return properties;
   }

   /**
    * Writes the tile fields back under the keys that addNamedTile reads. A date is written as
    * yyyy-MM-dd. When there is no date but a max age is set, the max age number is written under
    * the same expiration key instead.
    */
   private Properties toProperties(ITileDefinition tileDefinition)
   {
      Properties properties = new Properties();
      properties.put("namedTable.type", "tile");

      DoubleRect rect = tileDefinition.getMapBounds();
      // The 4 is only an initial capacity, and the buffer grows as the four numbers and three
      // commas are appended.
      StringBuffer bounds = new StringBuffer(4);
      bounds.append(rect.getMinX());
      bounds.append(',');
      bounds.append(rect.getMinY());
      bounds.append(',');
      bounds.append(rect.getMaxX());
      bounds.append(',');
      bounds.append(rect.getMaxY());

      properties.put(NAMED_TILE_BOUNDS, bounds);
      properties.put(NAMED_TILE_DESCRIPTION, tileDefinition.getMapDescription());
      Calendar expiryDate = tileDefinition.getMapExpirationDate();
      if (expiryDate != null)
      {
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
         String expiryDateFormatted = df.format(expiryDate.getTime());
         properties.put(NAMED_TILE_EXPIRATION_DATE,expiryDateFormatted);
      }
      else
      if (tileDefinition.getMaxAge() != null)
      {
        properties.put(NAMED_TILE_EXPIRATION_DATE,tileDefinition.getMaxAge());
      }
      properties.put(NAMED_TILE_MAXIMUM_LEVEL, tileDefinition.getMapMaxLevel());
      properties.put(NAMED_TILE_MINIMUM_LEVEL, tileDefinition.getMapMinLevel());
      properties.put(NAMED_TILE_DISPLAY_NAME, tileDefinition.getMapName());
       properties.put(NAMED_TILE_PAD_FACTOR, tileDefinition.getMapPadFactor());
       properties.put(NAMED_TILE_RENDER_LABELS, tileDefinition.getMapRenderLabels());
      properties.put(NAMED_TILE_PROJECTION, tileDefinition.getMapSrsName());
      properties.put(NAMED_TILE_NAMED_MAP, tileDefinition.getNamedMapLocationPath());
      StringBuffer mimeTypes =  new StringBuffer();
      List<String> mimes = tileDefinition.getSupportedMIMEList();
      // MIME types are joined with commas, and the trailing comma is removed. For example,
      // [image/png, image/jpeg] gives "image/png,image/jpeg". An empty or null list gives an empty
      // string.
      if (mimes!=null && mimes.size() > 0)
      {
         for (String mime : mimes)
         {
            mimeTypes.append(mime).append(",");
         }
         if (mimeTypes.toString().endsWith(","))
         {
            mimeTypes = mimeTypes.deleteCharAt(mimeTypes.length()-1);
         }
      }
      properties.put(NAMED_TILE_MIME, mimeTypes.toString());
      properties.put("namedTile.height", tileDefinition.getTileHeight());
      properties.put(NAMED_TILE_WIDTH, tileDefinition.getTileWidth());

      if (tileDefinition.getBackgroundOpacity() != null)
      {
        properties.put(NAMED_TILE_TRANSPARENCY, tileDefinition.getBackgroundOpacity());
      }
      // Every value is converted to a String, because Properties.getProperty returns null for
      // non-String values such as the Integer levels or the StringBuffer bounds.
      properties.replaceAll((key, value) -> value.toString());

      return properties;
   }

   /**
    * A null, empty or whitespace-only table name is rejected, which is stricter than the isEmpty
    * check in getRequiredString.
    */
   private static void assertValidNamedTableName(String namedTableName)
   {
      if (StringUtils.isBlank(namedTableName))
      {
         throw new IllegalArgumentException("Specified namedTableName cannot be null or empty.");
      }
   }

   /**
    * A null, empty or whitespace-only tile name is rejected before any tile property is read.
    */
   private static void assertValidNamedTileName(String namedTileName)
   {
      if (StringUtils.isBlank(namedTileName))
      {
         throw new IllegalArgumentException("Specified namedTileName cannot be null or empty.");
      }
   }
   
   /**
    * A null, empty or whitespace-only connection name is rejected before the properties are
    * logged.
    */
   private static void assertValidNamedConnectionName(String namedConnectionName)
   {
      if (StringUtils.isBlank(namedConnectionName))
      {
         throw new IllegalArgumentException("Specified namedConnectionName cannot be null or empty.");
      }
   }
}
