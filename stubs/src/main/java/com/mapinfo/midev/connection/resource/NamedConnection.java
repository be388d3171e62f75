// Stand-in for the engine class NamedConnection: writes a JDBC connection as named connection XML
// (NamedConnection/DBConnection/{ConnectionName, JDBCDriverParameters/{JDBCUrl, DriverPropertySet/Property}} in the MXP
// namespace, with the provider's class name) and is the repository resource read back from it. Not the product's code.
package com.mapinfo.midev.connection.resource;

import com.mapinfo.midev.data.IConnection;
import com.mapinfo.midev.data.IDataSourceDefinition;
import com.mapinfo.midev.dbms.jdbc.DriverManagerConnectionDefinition;
import com.mapinfo.midev.dbms.jdbc.IJDBCConnectionDefinition;
import com.mapinfo.midev.dp.jdbc.JDBCDataProvider;
import com.mapinfo.midev.dp.jdbc.JDBCDataSourceDefinition;
import com.mapinfo.midev.repository.Resource;
import com.mapinfo.midev.xml.XmlReader;
import com.mapinfo.midev.xml.write.IXmlWriter;

import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

public class NamedConnection implements IConnection, Resource {
    private final String path;
    private final String name;
    private final IDataSourceDefinition definition;

    public NamedConnection() {
        this(null, null, null);
    }

    private NamedConnection(String path, String name, IDataSourceDefinition definition) {
        this.path = path;
        this.name = name;
        this.definition = definition;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IDataSourceDefinition getDataSourceDefinition() {
        return definition;
    }

    public void write(IConnection connection, IXmlWriter writer) {
        JDBCDataSourceDefinition source = (JDBCDataSourceDefinition) connection.getDataSourceDefinition();
        IJDBCConnectionDefinition jdbc = source.getConnectionDefinition();
        writer.startElement("NamedConnection");
        writer.attribute("version", IXmlWriter.VERSION);
        writer.startElement("DBConnection");
        writer.attribute("provider", source.getDataProvider().getClass().getSimpleName());
        writer.element("ConnectionName", connection.getName());
        writer.startElement("JDBCDriverParameters");
        writer.element("JDBCUrl", jdbc.getUrl());
        writer.startElement("DriverPropertySet");
        for (Map.Entry<Object, Object> property : jdbc.getProperties().entrySet()) {
            writer.startElement("Property");
            writer.attribute("name", String.valueOf(property.getKey()));
            writer.attribute("value", String.valueOf(property.getValue()));
            writer.endElement();
        }
        writer.endElement();
        writer.endElement();
        writer.endElement();
        writer.endElement();
    }

    /** Part of the named connection stand-in: the connection a named connection definition describes. */
    public static NamedConnection read(String path, byte[] xml) {
        Element connection = XmlReader.first(XmlReader.parse(xml), "DBConnection");
        if (connection == null) {
            throw new UnsupportedOperationException("Only database named connections are supported: " + path);
        }
        Properties properties = new Properties();
        for (Element property : XmlReader.all(connection, "Property")) {
            properties.setProperty(property.getAttribute("name"), property.getAttribute("value"));
        }
        DriverManagerConnectionDefinition jdbc = new DriverManagerConnectionDefinition(XmlReader.text(connection, "JDBCUrl"), properties);
        return new NamedConnection(path, XmlReader.text(connection, "ConnectionName"),
                JDBCDataProvider.forName(connection.getAttribute("provider")).createDataSourceDefinition(jdbc));
    }
}
