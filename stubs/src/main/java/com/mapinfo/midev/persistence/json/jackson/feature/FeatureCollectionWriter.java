// Stand-in for the engine class FeatureCollectionWriter: writes features as a GeoJSON feature collection ("crs" by name,
// "Metadata" with each attribute's name and type, "features" with the key as "id", the first geometry attribute as
// "geometry" and the other attributes as "properties"; geometries through JTS's GeoJSON writer). Not the product's code.
package com.mapinfo.midev.persistence.json.jackson.feature;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.feature.util.FeatureUtilities;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.table.SqlValues;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Iterator;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.geojson.GeoJsonWriter;

public class FeatureCollectionWriter {
    private static final ObjectMapper MAPPER = ObjectMapperFactory.defaultInstance();
    private final OutputStream out;

    FeatureCollectionWriter(OutputStream out) {
        this.out = out;
    }

    public void writeAsObject(ICursor cursor, AttributeDefinitionCollection attributes, CoordSys coordSys) {
        writeAsObject(new Iterator<IFeature>() {
            @Override
            public boolean hasNext() {
                return cursor.hasNext();
            }

            @Override
            public IFeature next() {
                return cursor.next();
            }
        }, attributes, coordSys);
    }

    public void writeAsObject(Iterator<IFeature> features, AttributeDefinitionCollection attributes, CoordSys coordSys) {
        ObjectNode json = MAPPER.createObjectNode().put("type", "FeatureCollection");
        if (coordSys != null) {
            json.putObject("crs").put("type", "name").putObject("properties").put("name", coordSys.getSrsName());
        }
        ArrayNode metadata = json.putArray("Metadata");
        for (IAttributeDefinition attribute : attributes) {
            metadata.addObject().put("name", attribute.getName()).put("type", attribute.getDataType().name());
        }
        String geometry = FeatureUtilities.getDefaultGeometryName(attributes);
        ArrayNode list = json.putArray("features");
        while (features.hasNext()) {
            IFeature feature = features.next();
            ObjectNode item = list.addObject().put("type", "Feature");
            if (feature.getKey() != null) {
                item.put("id", feature.getKey().toString());
            }
            ObjectNode properties = item.putObject("properties");
            for (IAttributeDefinition attribute : attributes) {
                JsonNode value = toJson(feature.getValue(attribute.getName()));
                if (attribute.getName().equals(geometry)) {
                    item.set("geometry", value);
                } else {
                    properties.set(attribute.getName(), value);
                }
            }
        }
        try {
            MAPPER.writeValue(out, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Part of the stand-in: an attribute value as JSON (geometries as GeoJSON, dates and times as ISO text). */
    private static JsonNode toJson(Object value) {
        Object plain = SqlValues.toSql(value, 0);
        try {
            if (plain instanceof Geometry) {
                GeoJsonWriter writer = new GeoJsonWriter();
                writer.setEncodeCRS(false);
                return MAPPER.readTree(writer.write((Geometry) plain));
            }
            boolean simple = plain == null || plain instanceof Number || plain instanceof Boolean || plain instanceof byte[];
            return MAPPER.valueToTree(simple ? plain : plain.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
