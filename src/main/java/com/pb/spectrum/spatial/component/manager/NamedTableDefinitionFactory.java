package com.pb.spectrum.spatial.component.manager;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.DataSourceEntityDescription;
import com.mapinfo.midev.data.DataSourceNamespace;
import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.dp.common.ColumnHint;
import com.mapinfo.midev.dp.common.StyleType;
import com.mapinfo.midev.dp.jdbc.IJDBCDataProvider;
import com.mapinfo.midev.dp.jdbc.JDBCDataSourceDefinition;
import com.mapinfo.midev.dp.jdbc.JDBCNamedTableDefinition;
import com.mapinfo.midev.dp.jdbc.generic.GenericJDBCDataProvider;
import com.mapinfo.midev.dp.shape.ShapeTableDefinition;
import com.mapinfo.midev.dp.tab.NativeTableDefinition;
import com.mapinfo.midev.dp.viewdatasource.ViewTableDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.maptiling.ITileDefinition;
import com.mapinfo.midev.maptiling.TileDefinition;
import com.mapinfo.midev.repository.Repository;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.util.DoubleRect;
import com.mapinfo.midev.xml.mws.DataSourceDefinition;
import com.mapinfo.midev.xml.mws.DataSourceDefinitionEx;
import com.mapinfo.midev.xml.mws.DataSourceDefinitionSet;
import com.pb.spectrum.spatial.common.util.XMLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads back the named table (named data source definition) and named tile definitions that
 * {@link ManagerServiceComponent} writes.
 */
public final class NamedTableDefinitionFactory
{
   private NamedTableDefinitionFactory()
   {
   }

   /**
    * Creates the TAB, shapefile, view and JDBC data source definitions of a named data source definition; a JDBC
    * definition's named connection is read from the repository.
    */
   public static DataSourceDefinitionSet createDataSourceDefinitionSet(Element element)
   {
      Map<String, String> connections = new HashMap<String, String>();
      for (Element connectionRef : getElements(element, "NamedConnectionRef"))
      {
         connections.put(connectionRef.getAttribute("id"), connectionRef.getAttribute("resourceID"));
      }
      DataSourceDefinitionSet dataSourceDefinitions = new DataSourceDefinitionSet();
      Element set = getElement(element, "DataSourceDefinitionSet");
      for (Node node = set == null ? null : set.getFirstChild(); node != null; node = node.getNextSibling())
      {
         if (!(node instanceof Element))
         {
            continue;
         }
         Element definition = (Element) node;
         String name = getText(definition, "DataSourceName");
         String kind = definition.getLocalName();
         NamedConnection connection = null;
         ITableDefinition tableDefinition;
         if ("TABFileDataSourceDefinition".equals(kind))
         {
            File file = new File(getText(definition, "FileName"));
            tableDefinition = new NativeTableDefinition(file.getParentFile(), FilenameUtils.getBaseName(file.getName()));
         }
         else if ("ShapefileDataSourceDefinition".equals(kind))
         {
            Element coordSys = getElement(definition, "CoordSys");
            tableDefinition = new ShapeTableDefinition(new File(getText(definition, "FileName")), coordSys == null ? null
                  : CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(coordSys.getAttribute("srsName")));
         }
         else if ("MapinfoSQLDataSourceDefinition".equals(kind))
         {
            tableDefinition = new ViewTableDefinition(name, getText(definition, "Query"));
         }
         else if ("JDBCDataSourceDefinition".equals(kind))
         {
            Element connectionRef = getElement(definition, "ConnectionRef");
            if (connectionRef != null)
            {
               connection = getNamedConnection(connections.get(connectionRef.getAttribute("ref")));
            }
            IJDBCDataProvider provider = connection == null ? GenericJDBCDataProvider.getInstance()
                  : ((JDBCDataSourceDefinition) connection.getDataSourceDefinition()).getDataProvider();
            Element table = getElement(definition, "JDBCTable");
            DataSourceEntityDescription entity = new DataSourceEntityDescription(new DataSourceNamespace(table.getAttribute("owner")),
                  table.getAttribute("tableName"), "TABLE");
            tableDefinition = new JDBCNamedTableDefinition(provider, entity, createColumnHints(definition));
         }
         else
         {
            continue;
         }
         DataSourceDefinition dataSourceDefinition = new DataSourceDefinition(name, tableDefinition, connection, definition.getAttribute("id"));
         dataSourceDefinitions.add(new DataSourceDefinitionEx(dataSourceDefinition, null));
      }
      return dataSourceDefinitions;
   }

   private static List<ColumnHint> createColumnHints(Element definition)
   {
      List<ColumnHint> hints = new ArrayList<ColumnHint>();
      for (Element element : getElements(definition, "ColumnHint"))
      {
         ColumnHint hint = new ColumnHint(element.getAttribute("name"));
         String type = element.getAttribute("type");
         if ("style".equals(type))
         {
            hint.setStyleColumn(hint.getName());
            hint.setStyleType(StyleType.MAPBASIC);
            hint.setAttributeType(AttributeType.STYLE);
         }
         else
         {
            hint.setXColumn("x".equals(type));
            hint.setYColumn("y".equals(type));
            hint.setSpatialInfo(SpatialInfo.create(CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(element.getAttribute("srsName"))));
            if (element.hasAttribute("style"))
            {
               hint.setStyle(new PointStyleReference(element.getAttribute("style")));
            }
         }
         hints.add(hint);
      }
      return hints;
   }

   private static NamedConnection getNamedConnection(String path)
   {
      Session session = Repository.login();
      try
      {
         return (NamedConnection) session.getResource(path, new TableDepot());
      }
      finally
      {
         Repository.logout(session);
      }
   }

   /**
    * Creates the tile definition of a named tile.
    */
   public static ITileDefinition createTileDefinition(byte[] xml)
   {
      Element root = XMLUtil.toElement(xml);
      Element bounds = getElement(root, "Bounds");
      DoubleRect rect = new DoubleRect(Double.parseDouble(bounds.getAttribute("minX")), Double.parseDouble(bounds.getAttribute("minY")),
                                       Double.parseDouble(bounds.getAttribute("maxX")), Double.parseDouble(bounds.getAttribute("maxY")));
      List<String> mimes = new ArrayList<String>();
      for (Element mime : getElements(root, "MimeType"))
      {
         mimes.add(mime.getTextContent().trim());
      }
      Calendar expirationDate = null;
      String expiration = getText(root, "ExpirationDate");
      if (expiration != null)
      {
         try
         {
            expirationDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(expiration).toGregorianCalendar();
         }
         catch (DatatypeConfigurationException e)
         {
            throw new IllegalStateException(e);
         }
      }
      String renderLabels = getText(root, "RenderLabels");
      String padFactor = getText(root, "PadFactor");
      String opacity = getText(root, "BackgroundOpacity");
      TileDefinition tileDefinition = new TileDefinition(getText(root, "Name"), getText(root, "Description"), getText(root, "SrsName"),
                                                         rect, Integer.parseInt(getText(root, "MinLevel")), Integer.parseInt(getText(root, "MaxLevel")),
                                                         Integer.parseInt(getText(root, "TileWidth")), mimes, getText(root, "NamedMap"),
                                                         expirationDate, renderLabels == null ? null : Boolean.valueOf(renderLabels),
                                                         padFactor == null ? null : Double.valueOf(padFactor),
                                                         opacity == null ? null : Double.valueOf(opacity));
      String maxAge = getText(root, "MaxAge");
      if (maxAge != null)
      {
         tileDefinition.setMaxAge(Integer.valueOf(maxAge));
      }
      return tileDefinition;
   }

   /** The descendants of the element with the local name, in any namespace. */
   static List<Element> getElements(Element element, String localName)
   {
      List<Element> elements = new ArrayList<Element>();
      NodeList nodes = element.getElementsByTagNameNS("*", localName);
      for (int i = 0; i < nodes.getLength(); i++)
      {
         elements.add((Element) nodes.item(i));
      }
      return elements;
   }

   static Element getElement(Element element, String localName)
   {
      List<Element> elements = getElements(element, localName);
      return elements.isEmpty() ? null : elements.get(0);
   }

   static String getText(Element element, String localName)
   {
      Element found = getElement(element, localName);
      return found == null ? null : found.getTextContent().trim();
   }
}
