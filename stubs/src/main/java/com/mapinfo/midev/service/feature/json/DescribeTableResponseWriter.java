// Stand-in for the engine class DescribeTableResponseWriter: writes a table description as a JSON object ("Metadata":
// attribute definitions and key; "GeoHashIndexMetadata", "RasterMetadata", "ViewTableMetadata" when present). Not the product's code.
package com.mapinfo.midev.service.feature.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.midev.persistence.json.jackson.ObjectMapperFactory;
import com.mapinfo.midev.service.feature.v1.TableMetadata;
import com.mapinfo.midev.service.table.v1.ViewTable;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DescribeTableResponseWriter {
    /** Part of the stand-in: the mapper of the description writers (null members left out). */
    static final ObjectMapper MAPPER = ObjectMapperFactory.create().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    private final OutputStream out;

    DescribeTableResponseWriter(OutputStream out) {
        this.out = out;
    }

    public void writeDescribeTableAsObject(TableMetadata tableMetadata, Object geoHashIndexMetadata, Object rasterMetadata,
            ViewTable viewTableMetadata) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("Metadata", tableMetadata);
        json.put("GeoHashIndexMetadata", geoHashIndexMetadata);
        json.put("RasterMetadata", rasterMetadata);
        json.put("ViewTableMetadata", viewTableMetadata);
        json.values().removeIf(Objects::isNull);
        write(out, json);
    }

    static void write(OutputStream out, Object json) {
        try {
            MAPPER.writeValue(out, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
