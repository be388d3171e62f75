package com.pb.spectrum.spatial.component.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and rewrites the data sources of named maps (and of the workspaces they are made from): the files of the
 * file data sources (TAB, shapefile), the named table properties of one of them, the named data source references,
 * and the replacement of file data sources kept under the publisher's local path (namedTables.localPath) by
 * references to the named tables published for them under the server path (namedTables.serverPath), unless
 * namedMap.inline keeps the data sources inline.
 */
public final class NamedMapDefinitionFactory
{
   private NamedMapDefinitionFactory()
   {
   }

   /**
    * The file names of the file data sources whose file name ends with the expression (a file name, or the end of
    * one such as an extension; ignoring case); all of them when it is empty.
    */
   public static ArrayList<String> getFileNameFromDataSourceDefinitionSet(Element element, String expression)
   {
      ArrayList<String> fileNames = new ArrayList<String>();
      for (Element definition : getFileDataSourceDefinitions(element, expression))
      {
         fileNames.add(NamedTableDefinitionFactory.getText(definition, "FileName"));
      }
      return fileNames;
   }

   /**
    * The named table properties (namedTable.type and the file name) of the first file data source whose file name
    * ends with the expression; empty when there is none.
    */
   public static Properties getPropertiesFromDataSourceDefinitionSet(Element element, String expression)
   {
      Properties properties = new Properties();
      List<Element> definitions = getFileDataSourceDefinitions(element, expression);
      if (!definitions.isEmpty())
      {
         Element definition = definitions.get(0);
         boolean shape = "ShapefileDataSourceDefinition".equals(definition.getLocalName());
         properties.put(IManagerServiceComponent.NAMED_TABLE_TYPE_KEY, shape ? "shp" : "tab");
         properties.put(shape ? IManagerServiceComponent.NAMED_TABLE_SHP_FILENAME_KEY : IManagerServiceComponent.NAMED_TABLE_TAB_FILENAME_KEY,
                        NamedTableDefinitionFactory.getText(definition, "FileName"));
      }
      return properties;
   }

   /**
    * The resource paths of the named data source definitions the document refers to.
    */
   public static ArrayList<String> getNamedDataSourceDefinitionRef(Document document)
   {
      ArrayList<String> resources = new ArrayList<String>();
      for (Element reference : NamedTableDefinitionFactory.getElements(document.getDocumentElement(), "NamedDataSourceDefinitionRef"))
      {
         resources.add(reference.getAttribute("resourceID"));
      }
      return resources;
   }

   public static Document createNamedMap(Document namedMap, Properties properties)
   {
      updateNamedMap(namedMap.getDocumentElement(), properties);
      return namedMap;
   }

   /**
    * Replaces each file data source under the local path by a reference (same id) to the named table at the server
    * path plus the file's path below the local path, without its extension.
    */
   public static Element updateNamedMap(Element namedMap, Properties properties)
   {
      String localPath = properties.getProperty(Constants.TABLES_LOCAL_PATH);
      String serverPath = properties.getProperty(Constants.TABLES_SERVER_PATH);
      if (Boolean.parseBoolean(properties.getProperty(Constants.NAMED_MAP_INLINE)) || localPath == null || serverPath == null)
      {
         return namedMap;
      }
      String local = StringUtils.removeEnd(FilenameUtils.separatorsToUnix(localPath), "/") + "/";
      for (Element definition : getFileDataSourceDefinitions(namedMap, null))
      {
         String fileName = FilenameUtils.separatorsToUnix(NamedTableDefinitionFactory.getText(definition, "FileName"));
         if (fileName.toLowerCase().startsWith(local.toLowerCase()))
         {
            Element reference = namedMap.getOwnerDocument().createElementNS(Constants.MXP_NAMESPACE, "NamedDataSourceDefinitionRef");
            reference.setAttribute("id", definition.getAttribute("id"));
            reference.setAttribute("resourceID", StringUtils.removeEnd(serverPath, "/") + "/"
                                                 + FilenameUtils.removeExtension(fileName.substring(local.length())));
            definition.getParentNode().replaceChild(reference, definition);
         }
      }
      return namedMap;
   }

   private static List<Element> getFileDataSourceDefinitions(Element element, String expression)
   {
      List<Element> definitions = new ArrayList<Element>();
      for (Element fileName : NamedTableDefinitionFactory.getElements(element, "FileName"))
      {
         Element definition = (Element) fileName.getParentNode();
         String name = fileName.getTextContent().trim();
         if (definition.getLocalName().endsWith("DataSourceDefinition")
             && (StringUtils.isEmpty(expression) || name.toLowerCase().endsWith(expression.toLowerCase())))
         {
            definitions.add(definition);
         }
      }
      return definitions;
   }
}
