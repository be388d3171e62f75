// Stand-in for the engine class NamedTable: writes a table's named table definition XML (a NamedDataSourceDefinition in
// the MXP namespace) and opens the table such a definition describes. Not the product's code.
package com.mapinfo.midev.table.resource;

import com.mapinfo.midev.connection.resource.NamedConnection;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.IConnection;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.ITableDefinition;
import com.mapinfo.midev.dp.common.ColumnHint;
import com.mapinfo.midev.dp.common.StyleType;
import com.mapinfo.midev.dp.jdbc.IJDBCDataSource;
import com.mapinfo.midev.dp.jdbc.JDBCDataSourceDefinition;
import com.mapinfo.midev.dp.jdbc.JDBCNamedTableDefinition;
import com.mapinfo.midev.dp.shape.ShapeDataProvider;
import com.mapinfo.midev.dp.shape.ShapeTableDefinition;
import com.mapinfo.midev.dp.tab.NativeDataProvider;
import com.mapinfo.midev.dp.tab.NativeTableDefinition;
import com.mapinfo.midev.dp.viewdatasource.ViewTableDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.repository.Resource;
import com.mapinfo.midev.repository.Session;
import com.mapinfo.midev.table.Table;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.xml.XmlReader;
import com.mapinfo.midev.xml.mws.DataSourceDefinitionEx;
import com.mapinfo.midev.xml.write.IXmlWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class NamedTable {
    private static final String CONNECTION_ID = "Connection_1";
    private static final String DEFINITION_ID = "DataSourceDefinition_1";

    private final Object resource;
    private final String name;

    public NamedTable(ITable table, String name) {
        resource = table;
        this.name = name;
    }

    public NamedTable(DataSourceDefinitionEx definition, String name) {
        resource = definition;
        this.name = name;
    }

    public Object getResource() {
        return resource;
    }

    /** Writes the definition of the resource (a DataSourceDefinitionEx or an ITable) under this named table's name. */
    public void write(Object resource, IXmlWriter writer) {
        ITableDefinition definition;
        IConnection connection = null;
        boolean readOnly = false;
        if (resource instanceof DataSourceDefinitionEx) {
            definition = ((DataSourceDefinitionEx) resource).getTableDefinition();
            connection = ((DataSourceDefinitionEx) resource).getConnection();
        } else {
            definition = ((ITable) resource).getDefinition();
            readOnly = ((ITable) resource).isReadOnly();
        }
        writer.startElement("NamedDataSourceDefinition");
        writer.attribute("version", IXmlWriter.VERSION);
        writer.startElement("ConnectionSet");
        if (connection instanceof Resource) {
            writer.startElement("NamedConnectionRef");
            writer.attribute("id", CONNECTION_ID);
            writer.attribute("resourceID", ((Resource) connection).getPath());
            writer.endElement();
        }
        writer.endElement();
        writer.startElement("DataSourceDefinitionSet");
        writer.startElement(definition instanceof NativeTableDefinition ? "TABFileDataSourceDefinition"
                : definition instanceof ShapeTableDefinition ? "ShapefileDataSourceDefinition"
                : definition instanceof ViewTableDefinition ? "MapinfoSQLDataSourceDefinition" : "JDBCDataSourceDefinition");
        writer.attribute("id", DEFINITION_ID);
        writer.attribute("readOnly", String.valueOf(readOnly || definition instanceof ViewTableDefinition));
        if (connection instanceof Resource) {
            writer.startElement("ConnectionMember");
            writer.startElement("ConnectionRef");
            writer.attribute("ref", CONNECTION_ID);
            writer.endElement();
            writer.endElement();
        }
        writer.element("DataSourceName", name);
        if (definition instanceof NativeTableDefinition) {
            NativeTableDefinition tab = (NativeTableDefinition) definition;
            writer.element("FileName", new File(tab.getDirectory(), tab.getTableName() + ".tab").getAbsolutePath());
        } else if (definition instanceof ShapeTableDefinition) {
            writer.element("FileName", ((ShapeTableDefinition) definition).getFile().getAbsolutePath());
            writer.startElement("CoordSys");
            writer.attribute("srsName", ((ShapeTableDefinition) definition).getCoordSys().getSrsName());
            writer.endElement();
        } else if (definition instanceof ViewTableDefinition) {
            writer.startElement("MapinfoSQLQuery");
            writer.element("Query", ((ViewTableDefinition) definition).getSql());
            writer.endElement();
        } else {
            writeTable((JDBCNamedTableDefinition) definition, writer);
        }
        writer.endElement();
        writer.endElement();
        writer.startElement("DataSourceRef");
        writer.attribute("ref", DEFINITION_ID);
        writer.endElement();
        writer.endElement();
    }

    private static void writeTable(JDBCNamedTableDefinition definition, IXmlWriter writer) {
        writer.startElement("JDBCTable");
        if (definition.getEntityDescription().getNamespace() != null) {
            writer.attribute("owner", definition.getEntityDescription().getNamespace().getSchema());
        }
        writer.attribute("tableName", definition.getName());
        writer.endElement();
        for (ColumnHint hint : definition.getColumnHints() == null ? new ArrayList<ColumnHint>() : definition.getColumnHints()) {
            writer.startElement("ColumnHint");
            writer.attribute("name", hint.getName());
            writer.attribute("type", hint.isXColumn() ? "x" : hint.isYColumn() ? "y" : "style");
            if (hint.getSpatialInfo() != null && hint.getSpatialInfo().getCoordSys() != null) {
                writer.attribute("srsName", hint.getSpatialInfo().getCoordSys().getSrsName());
            }
            if (hint.getStyle() instanceof Resource) {
                writer.attribute("style", ((Resource) hint.getStyle()).getPath());
            }
            writer.endElement();
        }
    }

    /** Part of the named table stand-in: opens the table a named table definition describes. */
    public static Table read(Session session, String path, byte[] xml) {
        Element root = XmlReader.parse(xml);
        Element definition = XmlReader.definition(root);
        String kind = definition.getLocalName();
        String file = XmlReader.text(definition, "FileName");
        boolean readOnly = Boolean.parseBoolean(definition.getAttribute("readOnly"));
        IDataSourceTable table;
        if (kind.startsWith("TABFile")) {
            table = NativeDataProvider.getInstance().openTable(new File(file), readOnly);
        } else if (kind.startsWith("Shapefile")) {
            String srsName = XmlReader.first(definition, "CoordSys").getAttribute("srsName");
            table = ShapeDataProvider.getInstance().openTable(new File(file),
                    CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(srsName), null);
        } else if (kind.startsWith("MapinfoSQL")) {
            table = TableStore.view(session, XmlReader.text(definition, "DataSourceName"), XmlReader.text(definition, "Query"));
        } else {
            JDBCDataSourceDefinition source = TableStore.ENGINE;
            Element member = XmlReader.first(definition, "ConnectionRef");
            for (Element ref : XmlReader.all(root, "NamedConnectionRef")) {
                if (member != null && ref.getAttribute("id").equals(member.getAttribute("ref"))) {
                    NamedConnection connection = (NamedConnection) session.getResource(ref.getAttribute("resourceID"), null);
                    source = (JDBCDataSourceDefinition) connection.getDataSourceDefinition();
                }
            }
            IJDBCDataSource dataSource = (IJDBCDataSource) source.getDataProvider().openDataSource(source);
            Element jdbcTable = XmlReader.first(definition, "JDBCTable");
            JDBCNamedTableDefinition tableDefinition = dataSource.createNamedTableDefinition(jdbcTable.getAttribute("owner"),
                    jdbcTable.getAttribute("tableName"), hints(definition));
            table = dataSource.openTable(tableDefinition);
        }
        return new Table(table, path);
    }

    private static List<ColumnHint> hints(Element definition) {
        List<ColumnHint> hints = new ArrayList<>();
        for (Element element : XmlReader.all(definition, "ColumnHint")) {
            ColumnHint hint = new ColumnHint(element.getAttribute("name"));
            String type = element.getAttribute("type");
            hint.setXColumn(type.equals("x"));
            hint.setYColumn(type.equals("y"));
            if (type.equals("style")) {
                hint.setStyleColumn(hint.getName());
                hint.setStyleType(StyleType.MAPBASIC);
                hint.setAttributeType(AttributeType.STYLE);
            } else {
                hint.setSpatialInfo(SpatialInfo.create(CoordSysFactory.getDefaultCoordSysFactory()
                        .getCoordSys(element.getAttribute("srsName"))));
            }
            hints.add(hint);
        }
        return hints;
    }
}
