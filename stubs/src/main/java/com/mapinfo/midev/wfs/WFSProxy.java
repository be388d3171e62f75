// Stand-in for the engine class WFSProxy: a WFS 1.1.0 service over the repository's named tables (feature type name =
// repository path; a "prefix:" is ignored). GetCapabilities lists them; GetFeature (key-value or XML body) answers the
// rows of the TYPENAME tables from the shared table store, up to MAXFEATURES (or COUNT), as GML 2 or, when OUTPUTFORMAT
// names JSON, as GeoJSON; anything else answers an exception report. Not the product's code.
package com.mapinfo.midev.wfs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mapinfo.midev.configuration.IConfigurationManager;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.geometry.IGeometry;
import com.mapinfo.midev.service.mapping.ws.v1.MappingServiceProxy;
import com.mapinfo.midev.table.TableStore;
import com.mapinfo.midev.wfs.rest.v1.HttpRequest;
import com.mapinfo.midev.xml.XmlReader;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.StringEscapeUtils;
import org.locationtech.jts.io.geojson.GeoJsonWriter;
import org.locationtech.jts.io.gml2.GMLWriter;
import org.w3c.dom.Element;

public class WFSProxy implements IWFSProxy {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final IConfigurationManager<?> configurationManager;

    public WFSProxy(IConfigurationManager<?> configurationManager) {
        this.configurationManager = configurationManager;
    }

    @Override
    public String getConfigLocation() {
        return configurationManager.getLocation();
    }

    @Override
    public WFSResponse process(HttpRequest request) {
        Element body = request.getBody() == null ? null : XmlReader.parse(request.getBody().getBytes(StandardCharsets.UTF_8));
        Element query = XmlReader.first(body, "Query");
        String operation = body != null ? body.getLocalName() : request.getParameter("REQUEST");
        if ("GetCapabilities".equalsIgnoreCase(operation)) {
            return capabilities();
        } else if (!"GetFeature".equalsIgnoreCase(operation)) {
            return exception("OperationNotSupported", "Unsupported request " + operation);
        }
        String typeNames = body != null ? (query == null ? null : attribute(query, "typeName", "typeNames"))
                : first(request.getParameter("TYPENAME"), request.getParameter("TYPENAMES"));
        String max = body != null ? attribute(body, "maxFeatures", "count")
                : first(request.getParameter("MAXFEATURES"), request.getParameter("COUNT"));
        String format = body != null ? attribute(body, "outputFormat", "outputFormat") : request.getParameter("OUTPUTFORMAT");
        if (typeNames == null || typeNames.isEmpty()) {
            return exception("MissingParameterValue", "TYPENAME is required");
        }
        boolean json = format != null && format.toLowerCase().contains("json");
        StringBuilder gml = new StringBuilder("<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\""
                + " xmlns:gml=\"http://www.opengis.net/gml\" xmlns:miwfs=\"http://www.mapinfo.com/miwfs\">");
        ObjectNode geoJson = MAPPER.createObjectNode().put("type", "FeatureCollection");
        ArrayNode features = geoJson.putArray("features");
        for (String typeName : typeNames.split(",")) {
            String path = path(typeName.trim());
            if (MappingServiceProxy.find(path, MappingServiceProxy.TABLES) == null) {
                return exception("InvalidParameterValue", "Unknown feature type " + typeName);
            }
            ICursor cursor = TableStore.select("SELECT * FROM \"" + path + "\"", null,
                    max == null ? null : new PageInfo(1, Integer.parseInt(max)));
            try {
                for (int row = 1; cursor.hasNext(); row++) {
                    IFeature feature = cursor.next();
                    if (json) {
                        features.add(feature(feature, row));
                    } else {
                        gml(gml, name(path.substring(path.lastIndexOf('/') + 1)), feature, row);
                    }
                }
            } finally {
                cursor.dispose();
            }
        }
        try {
            return json ? new WFSResponse(MAPPER.writeValueAsBytes(geoJson), "application/json")
                    : new WFSResponse(gml.append("</wfs:FeatureCollection>").toString().getBytes(StandardCharsets.UTF_8),
                            "text/xml; subtype=gml/2.1.2");
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String first(String value, String other) {
        return value != null ? value : other;
    }

    private static String attribute(Element element, String name, String other) {
        return element.hasAttribute(name) ? element.getAttribute(name)
                : element.hasAttribute(other) ? element.getAttribute(other) : null;
    }

    /** The repository path of a feature type name. */
    private static String path(String typeName) {
        String name = !typeName.startsWith("/") && typeName.contains(":") ? typeName.substring(typeName.indexOf(':') + 1)
                : typeName;
        return name.startsWith("/") ? name : "/" + name;
    }

    /** An XML name for a table or column name. */
    private static String name(String text) {
        String name = text.replaceAll("[^\\w.-]", "_");
        return name.isEmpty() || !Character.isLetter(name.charAt(0)) && name.charAt(0) != '_' ? "_" + name : name;
    }

    private static void gml(StringBuilder gml, String type, IFeature feature, int row) {
        gml.append("<gml:featureMember><miwfs:").append(type).append(" fid=\"").append(row).append("\">");
        for (IAttributeDefinition attribute : feature.getMetadata().getAttributeDefinitions()) {
            Object value = feature.getValue(attribute.getName());
            if (value != null) {
                String element = "miwfs:" + name(attribute.getName());
                gml.append('<').append(element).append('>')
                        .append(value instanceof IGeometry ? new GMLWriter().write(((IGeometry) value).toJts())
                                : StringEscapeUtils.escapeXml(String.valueOf(value)))
                        .append("</").append(element).append('>');
            }
        }
        gml.append("</miwfs:").append(type).append("></gml:featureMember>");
    }

    private static ObjectNode feature(IFeature feature, int row) {
        ObjectNode json = MAPPER.createObjectNode().put("type", "Feature").put("id", row);
        ObjectNode properties = MAPPER.createObjectNode();
        for (IAttributeDefinition attribute : feature.getMetadata().getAttributeDefinitions()) {
            Object value = feature.getValue(attribute.getName());
            if (value instanceof IGeometry && !json.has("geometry")) {
                try {
                    GeoJsonWriter writer = new GeoJsonWriter();
                    writer.setEncodeCRS(false);
                    json.set("geometry", MAPPER.readTree(writer.write(((IGeometry) value).toJts())));
                } catch (JsonProcessingException e) {
                    throw new IllegalStateException(e);
                }
            } else if (!(value instanceof IGeometry)) {
                properties.putPOJO(attribute.getName(), value == null || value instanceof Number || value instanceof Boolean
                        ? value : String.valueOf(value));
            }
        }
        json.set("properties", properties);
        return json;
    }

    private static WFSResponse capabilities() {
        StringBuilder xml = new StringBuilder("<WFS_Capabilities version=\"1.1.0\" xmlns=\"http://www.opengis.net/wfs\">"
                + "<OperationsMetadata><Operation name=\"GetCapabilities\"/><Operation name=\"GetFeature\"/>"
                + "</OperationsMetadata><FeatureTypeList>");
        for (String path : MappingServiceProxy.list(MappingServiceProxy.TABLES)) {
            xml.append("<FeatureType><Name>").append(StringEscapeUtils.escapeXml(path)).append("</Name><Title>")
                    .append(StringEscapeUtils.escapeXml(path.substring(path.lastIndexOf('/') + 1)))
                    .append("</Title><OutputFormats><Format>text/xml; subtype=gml/2.1.2</Format>"
                            + "<Format>application/json</Format></OutputFormats></FeatureType>");
        }
        xml.append("</FeatureTypeList></WFS_Capabilities>");
        return new WFSResponse(xml.toString().getBytes(StandardCharsets.UTF_8), "text/xml");
    }

    private static WFSResponse exception(String code, String message) {
        String xml = "<ExceptionReport version=\"1.1.0\" xmlns=\"http://www.opengis.net/ows\"><Exception exceptionCode=\""
                + code + "\"><ExceptionText>" + StringEscapeUtils.escapeXml(message) + "</ExceptionText></Exception>"
                + "</ExceptionReport>";
        return new WFSResponse(xml.getBytes(StandardCharsets.UTF_8), "text/xml");
    }
}
